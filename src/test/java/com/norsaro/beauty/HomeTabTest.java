/*
 * Robolectric tests that drive the home tab through a fresh Device per test: homeWithCity takes
 * the app from launch to the main screen with a city chosen, and each test builds on that state.
 * tap and tapBanner click a view as the user would and return the intent Robolectric recorded,
 * without launching it; started then turns that intent into a class name. The tests read and check
 * the static city fields of MyApplication, which the city picker writes. The home search test logs
 * in and sets selectCityName before it opens the search screen.
 */
package com.norsaro.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norsaro.beauty.data.Common;
import com.norsaro.beauty.utils.NoDoubleClickUtils;
import com.norsaro.beauty.view.activity.ConsultantListActivity;
import com.norsaro.beauty.view.activity.MainActivity;
import com.norsaro.beauty.view.activity.OnlineCourseActivity;
import com.norsaro.beauty.view.activity.SelectCityActivity;
import com.norsaro.beauty.view.activity.SelectDefaultCityActivity;
import com.norsaro.beauty.view.activity.WebActivity;
import com.norsaro.beauty.view.activity.home.HomeAllSearchActivity;
import com.norsaro.beauty.view.activity.home.HomeSearchActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The home tab: the feed after the location fallback, choosing a city, the home search.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own Device.
     */
    private final Device device = new Device();

    /** From the start: the splash counts down, AMap reports no fix, the app asks for a city; the user picks one. */
    static void homeWithCity(Device device, String city) {
        device.launch();
        device.settle();
        // The launch must settle before this button exists, so launch and settle come first.
        device.click("tv_confirm");
        // Polls for at most 60 passes and stops as soon as the city picker is on top; if it never
        // appears, the assertion below fails and names the activity that is on top instead.
        for (int i = 0; i < 60 && !(device.top() instanceof SelectDefaultCityActivity); i++) {
            device.pass(1);
        }
        assertTrue("no city picker after the failed fix: " + device.top(), device.top() instanceof SelectDefaultCityActivity);
        device.click(city);
        // The main screen counts as ready only once the chosen city's name is found on it, not
        // merely once it is on top.
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity && device.find(city) != null));
    }

    /** Taps a view as the user would and hands back the intent it starts, without starting it. */
    private static Intent tap(View v) {
        NoDoubleClickUtils.initLastClickTime(); // a tap a while after the last one
        // The found view is often a text child of the clickable row, so the loop climbs to the
        // first ancestor that has a listener; the view must sit inside such an ancestor.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs the work the click posted to the main looper, so any started activity is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns and removes the next recorded start, or null if nothing was started; a second
        // call does not see the same intent again.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Turns the banner (its pages loop: page 1 is the first banner) and taps the page shown. */
    private static Intent tapBanner(Activity home, Banner<?, ?> banner, int page) {
        // false turns the page at once, without a smooth scroll, so the page is current before
        // layout.
        banner.setCurrentItem(page, false);
        View decor = home.getWindow().getDecorView();
        // Until the decor is measured and laid out, the pager's RecyclerView has bound no page and
        // findViewHolderForAdapterPosition would give null; 1080x1920 is a fixed phone-sized frame
        // for that layout.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // The first child of a ViewPager2 is its internal RecyclerView, which holds the page
        // views.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        return tap(pages.findViewHolderForAdapterPosition(page).itemView);
    }

    /**
     * The null check runs first, so a tap that starts nothing fails with "nothing started" rather
     * than a NullPointerException.
     */
    private static String started(Intent intent) {
        assertNotNull("nothing started", intent);
        return intent.getComponent().getClassName();
    }

    @Test
    public void homeFallsBackToChosenCityThenShowsFeedAndOpensWhatIsTapped() {
        homeWithCity(device, "北京");
        Activity home = device.top();
        // The search bar shows the default keyword, which the search intent below carries as
        // keyWord.
        assertEquals("英语", ((TextView) device.find("tv_search_txt")).getText().toString());
        String screen = device.screenText();
        assertTrue(screen, screen.contains("精品课程") && screen.contains("Kids Speaking"));
        assertTrue(screen, screen.contains("顾问") && screen.contains("Wang Lei"));
        assertTrue(screen, screen.contains("在线课程") && screen.contains("English Grammar Online"));
        assertFalse("a Shanghai course in Beijing", screen.contains("Piano Start"));

        Banner<?, ?> banner = home.findViewById(R.id.banner);
        // Page 1 is the first banner and opens the online course screen; page 2 is the second and
        // opens a web page whose URL comes from the feed.
        assertEquals(OnlineCourseActivity.class.getName(), started(tapBanner(home, banner, 1)));
        Intent web = tapBanner(home, banner, 2);
        assertEquals(WebActivity.class.getName(), started(web));
        assertEquals("https://m.vendor.example/activity/spring", web.getStringExtra("url"));
        Intent course = tap(device.find("少儿英语口语班 Kids Speaking"));
        // A course row opens the web page at the product detail URL for id p1, built with the
        // second argument 2.
        assertEquals(Common.productDetaisUrl("p1", 2), course.getStringExtra("url"));
        // The view named ll_online_course opens the consultant list, not the online course screen.
        assertEquals(ConsultantListActivity.class.getName(), started(tap(device.find("ll_online_course"))));
        Intent search = tap(device.find("ll_search"));
        assertEquals(HomeSearchActivity.class.getName(), started(search));
        assertEquals("英语", search.getStringExtra("keyWord"));
    }

    @Test
    public void anotherCityChosenFromTheHomeIsShownAndItsFeedLoaded() {
        homeWithCity(device, "北京");
        device.click("ll_location");
        assertTrue(device.top() instanceof SelectCityActivity);
        // Choosing a province only marks it as selected, here the second entry of cityList; the
        // city is chosen with the next click.
        device.click("台湾");
        assertTrue(MyApplication.cityList.get(1).getSelect());
        device.click("台北");

        // The feed counts as reloaded only once a consultant of the new city is shown.
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity && device.screenText().contains("Chen Yu")));
        assertEquals("台北", ((TextView) device.find("tv_location")).getText().toString());
        // The picker writes both the code and the name of the city into the static fields of
        // MyApplication.
        assertEquals("02", MyApplication.selectCityCode);
        assertEquals("台北", MyApplication.selectCityName);
        assertFalse(device.screenText().contains("Wang Lei"));
    }

    @Test
    public void aUserTheBackendAsksForARatingIsPromptedOnTheHomeAndSentToTheMarket() {
        homeWithCity(device, "北京");
        device.logIn("+886", "0912345678", "mei12345");
        Activity home = device.top();
        // The rating prompt appears only after login, once the backend's answer for this user has
        // arrived.
        assertTrue(device.waitUntil(() -> device.find(home.getString(R.string.appraise)) != null));
        Intent market = tap(device.find(home.getString(R.string.confirm)));
        assertNotNull("no market opened", market);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), market.getDataString());
        // After the user confirms, the stored login user's isToFeedBack value is 2.
        assertEquals(2, MyApplication.getInstance().getLoginUser().getIsToFeedBack());
    }

    private static void search(Device device, String word) {
        EditText box = (EditText) device.find("edt_search");
        box.setText(word);
        // Fires the search action straight on the field, which runs its editor action listener
        // just as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        device.settle();
    }

    private static void logIn(Device device, String phone, String password) {
        device.logIn("+86", phone, password);
    }

    @Test
    public void homeSearchShowsPopularWordsSearchesByTypeAndKeepsAndDeletesHistory() {
        // Logs in and sets the city directly, so the search screen can open without going through
        // the home flow.
        logIn(device, "13800000001", "abc12345");
        MyApplication.selectCityName = "北京";
        Activity app = device.start(new Intent(RuntimeEnvironment.getApplication(), HomeSearchActivity.class).putExtra("keyWord", "English"));
        device.settle();
        assertNotNull(device.find("教室"));
        // Only popular words from the backend are listed; a word it does not send is absent.
        assertEquals(null, device.find("钢琴"));

        // An empty search stays on the screen and only shows a toast.
        search(device, "");
        assertEquals(app.getString(R.string.no_search_content), device.lastToast());
        search(device, "英语");
        assertTrue(device.top() instanceof HomeAllSearchActivity);
        assertTrue(device.waitUntil(() -> device.screenText().contains("少儿英语口语班")));
        TabLayout tabs = (TabLayout) device.find("tab_layout");
        tabs.getTabAt(1).select();
        // Tab 1 finds nothing for this word and shows the empty page; tab 2 lists the course
        // again.
        assertTrue(device.waitUntil(() -> !device.screenText().contains("少儿英语口语班") && device.find("ll_empty_page") != null));
        tabs.getTabAt(2).select();
        assertTrue(device.waitUntil(() -> device.screenText().contains("少儿英语口语班")));

        // Tapping the field on the results screen leads back to the search screen rather than
        // editing in place.
        device.click("edt_search");
        assertTrue(device.top() instanceof HomeSearchActivity);
        search(device, "zzz");
        assertTrue(device.waitUntil(() -> device.find("ll_empty_page") != null));

        device.click("edt_search");
        assertTrue(device.waitUntil(() -> device.find("英语") != null && device.find("zzz") != null));
        device.click("tv_history_empty");
        // Clearing the history needs a second tap on the confirmation dialog.
        device.click(app.getString(R.string.confirm));
        assertTrue(device.waitUntil(() -> device.find("zzz") == null && device.find("tv_no_history") != null));
        device.back();
        // Opened again without a keyWord, the screen still shows no history, so the clearing was
        // kept by the backend.
        device.start(new Intent(RuntimeEnvironment.getApplication(), HomeSearchActivity.class));
        device.settle();
        assertNotNull("history kept by the backend", device.find("tv_no_history"));
    }
}
