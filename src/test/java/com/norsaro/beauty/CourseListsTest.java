package com.norsaro.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norsaro.beauty.data.Common;
import com.norsaro.beauty.data.net.RetrofitFactory;
import com.norsaro.beauty.utils.CommonUtils;
import com.norsaro.beauty.utils.NoDoubleClickUtils;
import com.norsaro.beauty.utils.SPUtils;
import com.norsaro.beauty.view.activity.ConsultantListActivity;
import com.norsaro.beauty.view.activity.CourseListActivity;
import com.norsaro.beauty.view.activity.CourseTypeActivity;
import com.norsaro.beauty.view.activity.LearnCourseActivity;
import com.norsaro.beauty.view.activity.OnLineListActivity;
import com.norsaro.beauty.view.activity.OnlineCourseActivity;
import com.norsaro.beauty.view.activity.PlannerCourseActivity;
import com.norsaro.beauty.view.activity.PlannerListActivity;
import com.norsaro.beauty.view.activity.SearchOnlineCourseActivity;
import com.norsaro.beauty.view.activity.SearchSpaceActivity;
import com.norsaro.beauty.view.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Courses: learning and online courses, category lists and their filters, searches, consultants.
 * Each screen is started with the intent its caller builds, after the home has settled on Beijing.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseListsTest {

    private final Device device = new Device();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void beijingChosenOnTheHome() {
        MyApplication.selectCountry = "中国";
        MyApplication.selectCityCode = "010";
        MyApplication.selectCityName = "北京";
        MyApplication.lat = "0";
    }

    /** Taps a view and hands back the intent it starts, without starting it. */
    private static Intent tap(View v) {
        NoDoubleClickUtils.initLastClickTime();
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private boolean shows(String text) {
        return device.screenText().contains(text);
    }

    private void search(String word) {
        EditText box = (EditText) device.find("edt_search");
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        device.settle();
    }

    @Test
    public void learnCoursesListsCoursesOpensOneAndSearches() {
        device.start(new Intent(app, LearnCourseActivity.class));
        assertTrue(device.waitUntil(() -> shows("Kids Speaking") && shows("English Grammar Online")));
        Intent detail = tap(device.find("少儿英语口语班 Kids Speaking"));
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Common.productDetaisUrl("p1", 2), detail.getStringExtra("url"));

        device.click("ll_search");
        assertTrue(device.top() instanceof SearchOnlineCourseActivity);
        search("Grammar");
        assertTrue(device.waitUntil(() -> shows("English Grammar Online") && !shows("Kids Speaking")));
    }

    @Test
    public void learnCoursesCutByACategoryTabAndTheFilterDrawerConfirmed() {
        LearnCourseActivity learn = (LearnCourseActivity) device.start(new Intent(app, LearnCourseActivity.class));
        RecyclerView tabs = (RecyclerView) device.find("type_recyclerview");
        assertTrue(device.waitUntil(() -> shows("Kids Speaking") && tabs.getAdapter().getItemCount() == 3));
        tabs.scrollToPosition(2); // the row swiped to its last tab
        device.settle();
        device.click(learn.getString(R.string.course_type));
        device.click(CommonUtils.getLanguageData("艺术", "藝術", "Arts"));
        device.click("ok");
        assertTrue(device.waitUntil(() -> shows("Music Theory Live") && !shows("Kids Speaking") && !shows("English Grammar Online")));

        DrawerLayout drawer = (DrawerLayout) device.find("drawer_layout");
        device.click("tv_filter");
        device.pass(1); // the drawer slides
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        device.click("职业生涯1");
        device.click("btn_confirm");
        assertEquals("{职业生涯1=职业生涯1}", device.lastToast()); // the drawer's choices are only shown back
        device.pass(1); // the drawer slides
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertTrue(shows("Music Theory Live") && !shows("Kids Speaking"));
    }

    @Test
    public void allCategoriesWithNoBackendShowTheErrorPage() {
        SPUtils.getInstance().put("host", "http://127.0.0.1:1/"); // nothing answers there
        RetrofitFactory.clean();
        device.start(new Intent(app, CourseTypeActivity.class).putExtra("courseType", 1));
        assertTrue(device.waitUntil(() -> device.find("ll_error_page") != null)); // find() sees shown views only
    }

    @Test
    public void onlineCoursesThenAllCategoriesThenACategoryList() {
        device.start(new Intent(app, OnlineCourseActivity.class));
        assertTrue(device.waitUntil(() -> shows("English Grammar Online")));
        device.click("ll_online_type");
        assertTrue(device.top() instanceof CourseTypeActivity);
        assertTrue(device.waitUntil(() -> device.find("ll_type") != null));
        device.click("ll_type");
        Activity list = device.top();
        assertTrue(String.valueOf(list), list instanceof OnLineListActivity || list instanceof CourseListActivity);
    }

    @Test
    public void categoryListIsCutDownByAnAreaAndAScreenConditionSentToTheBackend() {
        CourseListActivity list = (CourseListActivity) device.start(new Intent(app, CourseListActivity.class)
                .putExtra("title", "语言").putExtra("Twtitle", "語言").putExtra("Entitle", "Languages")
                .putExtra("path", "/").putExtra("typeId", "10"));
        assertTrue(device.waitUntil(() -> shows("Kids Speaking")));
        assertFalse("a Shanghai course", shows("Piano Start"));

        device.click("ll_city");
        String haidian = CommonUtils.getLanguageData("海淀区", "海澱區", "Haidian");
        assertTrue(device.waitUntil(() -> device.find(haidian) != null));
        device.click(haidian);
        device.click(CommonUtils.getLanguageData("全部", "全部", "all"));
        assertTrue("area filter leaves nothing", device.waitUntil(() -> !shows("Kids Speaking")));

        list.getCityAreaPopupWindow().selectAllArea("朝阳区", "110105");
        assertTrue(device.waitUntil(() -> shows("Kids Speaking")));

        device.click("ll_screen");
        String oneToOne = CommonUtils.getLanguageData("一对一", "一對一", "One to one");
        assertTrue(device.waitUntil(() -> device.find(oneToOne) != null));
        device.click(oneToOne);
        device.click("tv_select");
        assertTrue("screen condition leaves nothing", device.waitUntil(() -> !shows("Kids Speaking")));
    }

    /** Scrolls the list to its last row and lets it come to rest, as a fling to the end would. */
    private int scrollToEnd(RecyclerView rows) {
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        device.pass(2);
        return rows.getAdapter().getItemCount();
    }

    @Test
    public void categoryListPagesToItsEndThenTheTypeTreeNarrowsIt() {
        MyApplication.selectCityCode = "021";
        MyApplication.selectCityName = "上海";
        device.start(new Intent(app, CourseListActivity.class)
                .putExtra("title", "艺术").putExtra("Twtitle", "藝術").putExtra("Entitle", "Arts")
                .putExtra("path", "/").putExtra("typeId", "20"));
        RecyclerView rows = (RecyclerView) device.find("rl_content");
        assertTrue(device.waitUntil(() -> shows("Piano Start")));
        assertEquals("the header and a page of 20", 21, rows.getAdapter().getItemCount());
        assertEquals(22, scrollToEnd(rows));
        assertEquals("no page after the last", 22, scrollToEnd(rows));

        device.click("ll_space");
        String arts = CommonUtils.getLanguageData("艺术", "藝術", "Arts");
        assertTrue(device.waitUntil(() -> device.find("rl_first") != null && device.find(arts) != null));
        device.click(arts);
        device.click(CommonUtils.getLanguageData("音乐", "音樂", "Music"));
        device.click(CommonUtils.getLanguageData("钢琴", "鋼琴", "Piano"));
        assertTrue(device.waitUntil(() -> rows.getAdapter().getItemCount() == 2 && shows("Piano Start")));
    }

    @Test
    public void spaceSearchForAWebPageReturnsTheWord() {
        Activity search = device.start(new Intent(app, SearchSpaceActivity.class).putExtra("isOnlyTxt", true).putExtra("keyWord", ""));
        search("Classroom");
        assertTrue(search.isFinishing() || search.isDestroyed());
        assertEquals(1002, shadowOf(search).getResultCode());
        assertEquals("Classroom", shadowOf(search).getResultIntent().getStringExtra("keyWord"));
    }

    @Test
    public void consultantsPlannersAndAPlannersCourses() {
        device.start(new Intent(app, ConsultantListActivity.class));
        assertTrue(device.waitUntil(() -> shows("Wang Lei") && shows("Chen Yu")));
        device.back();

        device.start(new Intent(app, PlannerListActivity.class).putExtra("type", 2));
        assertTrue(device.waitUntil(() -> shows("Wang Lei")));
        device.back();

        device.start(new Intent(app, PlannerCourseActivity.class).putExtra("sellerId", "a1"));
        assertTrue(device.waitUntil(() -> shows("Kids Speaking") && shows("English Grammar Online")));
        assertFalse(shows("Piano Start"));
    }
}
