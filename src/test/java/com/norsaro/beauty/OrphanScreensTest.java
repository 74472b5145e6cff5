package com.norsaro.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norsaro.beauty.customView.AgreenmentUpdataDialog;
import com.norsaro.beauty.customView.BaseDialog;
import com.norsaro.beauty.view.activity.HomeActivity;
import com.norsaro.beauty.view.activity.HomeSearchActivity;
import com.norsaro.beauty.view.activity.SearchActivity;
import com.norsaro.beauty.view.activity.space.SpaceInfoActivity;
import com.norsaro.beauty.view.activity.test.MyTestActivity;
import com.norsaro.beauty.view.activity.test.TestPlayerActivity;
import com.norsaro.beauty.view.activity.test.TestTimeActivity;
import com.norsaro.beauty.view.adapter.SpaceAdapter;
import com.norsaro.beauty.view.fragment.SpaceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens nothing in the app starts (among them the orphan test screens), each started by
 * its intent against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    private final Device device = new Device();
    private final Application app = RuntimeEnvironment.getApplication();

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /** The old home screen: the backend's categories in the grid (plus "全部") and its suggested keyword. */
    @Test
    public void oldHomeShowsTheCategoriesAndTheKeyword() {
        device.start(new Intent(app, HomeActivity.class));
        assertTrue(device.waitUntil(() -> !text("tv_search_txt").isEmpty()));
        RecyclerView grid = (RecyclerView) device.find("rl_type_content");
        assertTrue(grid.getAdapter().getItemCount() > 1);
        assertNotNull(device.find("全部"));
    }

    /** The old search input: the user's history from the backend, the typed word offered per kind, and a search. */
    @Test
    public void oldSearchOffersTheTypedWordAndSearchesCourses() {
        device.start(new Intent(app, HomeSearchActivity.class).putExtra("keyWord", "English"));
        assertEquals("English", ((TextView) device.find("edt_search")).getHint().toString());
        device.type("edt_search", "Piano");
        assertEquals("Piano.", text("tv_course"));
        device.click("ll_course");
        assertTrue(device.top() instanceof SearchActivity);
        assertEquals("Piano", device.top().getIntent().getStringExtra("keyWord"));
    }

    /** The space page: its toolbar turns opaque once the page scrolls past it. */
    @Test
    public void spaceInfoToolbarFollowsTheScroll() {
        device.start(new Intent(app, SpaceInfoActivity.class));
        android.view.ViewGroup page = (android.view.ViewGroup) device.find("soll_view");
        page.getChildAt(0).setMinimumHeight(5000); // a long page
        page.getChildAt(0).requestLayout();
        device.settle();
        page.scrollTo(0, 2000);
        device.settle();
        android.graphics.drawable.Drawable bg = device.find("ll_title_toolbar").getBackground();
        assertEquals(app.getResources().getColor(R.color.white), ((android.graphics.drawable.ColorDrawable) bg).getColor());
    }

    /** The space list fragment sets up its list (the presenter given asks the backend for nothing). */
    @Test
    public void spaceFragmentSetsUpItsList() {
        AppCompatActivity host = (AppCompatActivity) device.start(new Intent(app, MyTestActivity.class));
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SpaceFragment().newInstance(1)).commitNow();
        device.settle();
        RecyclerView list = (RecyclerView) device.find("rl_content");
        assertTrue(list.getAdapter() instanceof SpaceAdapter);
        assertEquals(1, list.getAdapter().getItemCount()); // its footer only
    }

    /** The timer screen counts up once a second. */
    @Test
    public void timerCountsUp() {
        device.start(new Intent(app, TestTimeActivity.class));
        String before = text("tv_text");
        device.pass(1);
        assertNotEquals(before, text("tv_text"));
    }

    /** The replay-controls screen: a window of 16:40, played second by second. */
    @Test
    public void replayControlsPlayThroughTheirWindow() {
        device.start(new Intent(app, TestPlayerActivity.class));
        assertEquals("16:40", text("tv_total_time"));
        device.click("btn_play");
        device.pass(2);
        assertEquals("00:02", text("tv_current_time"));
    }

    /** The agreement-update dialog names the privacy agreement; confirm closes it and tells the listener. */
    @Test
    public void agreementUpdateDialogConfirms() {
        AppCompatActivity host = (AppCompatActivity) device.start(new Intent(app, MyTestActivity.class));
        boolean[] confirmed = new boolean[1];
        AgreenmentUpdataDialog dialog = new AgreenmentUpdataDialog();
        dialog.setDialogClickListener(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onNegativeClick(View view) {
            }

            @Override
            public void onPositiveClick(View view) {
                confirmed[0] = true;
            }
        });
        dialog.show(host.getSupportFragmentManager(), "agreement");
        device.settle();
        assertTrue(text("tv_txt").contains(app.getString(R.string.user_privacy_agreement)));
        device.click("tv_confirm");
        assertTrue(confirmed[0]);
        assertFalse(dialog.isAdded());
    }
}
