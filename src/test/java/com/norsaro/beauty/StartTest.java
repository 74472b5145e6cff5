/*
 * Drives the app's start under Robolectric in three tests. The first launches the splash on a
 * first start and goes through the agreement, an offered update and the countdown into the home
 * tab. The second starts MainActivity with position and url extras, then checks the tab buttons,
 * the badges and where a logged-out user is sent. The third drives LoadPresenter directly through
 * a recording view, while the main looper's clock is moved a few seconds at a time. The tests that
 * raise Device.server()'s version put it back to 24, "2.2.4", not forced, in a finally block, so
 * later tests do not meet an update offer.
 */
package com.norsaro.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.norsaro.beauty.bean.SpleshBean;
import com.norsaro.beauty.bean.UserBean;
import com.norsaro.beauty.contract.LoadContract;
import com.norsaro.beauty.data.Common;
import com.norsaro.beauty.presenter.LoadPresenter;
import com.norsaro.beauty.utils.PreferenceUtil;
import com.norsaro.beauty.view.activity.LoginZh3Activity;
import com.norsaro.beauty.view.activity.LoginZhActivity;
import com.norsaro.beauty.view.activity.MainActivity;
import com.norsaro.beauty.view.activity.SelectDefaultCityActivity;
import com.norsaro.beauty.view.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the splash (LoadActivity) and the four-tab main screen (MainActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own Device.
     */
    private final Device device = new Device();

    @Test
    public void firstStartAgreesOffersTheUpdateAndSkipsToTheHomeTab() {
        // Version 25 is newer than the default 24 and not forced, so the launch offers the update
        // that the test cancels below.
        Device.server().setVersion(25, "2.2.5", false);
        try {
            // A stored login with a token; after the launch the test expects the first start to
            // have ended it, so isLogined reads false.
            UserBean stale = new UserBean();
            stale.setToken("stale");
            stale.setQualifications("0");
            MyApplication.getInstance().setLogined(true, stale);
            device.launch();
            device.settle();
            assertFalse(MyApplication.getInstance().isLogined());
            assertEquals(4, PreferenceUtil.getSelectLanguage());
            // Confirms the first-start agreement; only after this click does the test wait for the
            // update dialog's cancel button.
            device.click("tv_confirm");
            assertTrue(device.waitUntil(() -> device.find("txt_cancel") != null));
            assertTrue(device.screenText().contains("Bug fixes"));
            device.click("txt_cancel");
            // The countdown starts at 5 (see the presenter test below), so after two seconds the
            // button must read "(3s)".
            device.pass(2);
            assertTrue(device.screenText().contains("(3s)"));
            device.click("txt_pass");
            // no location fix on this device: the home tab asks for a city at once
            assertTrue(device.top() instanceof SelectDefaultCityActivity);
            device.click("上海");
            assertTrue(device.top() instanceof MainActivity);
            // The tests read a disabled tab button as the tab now on show: here home, and with
            // position 3 below, mine.
            assertFalse(device.find("rl_home").isEnabled());
            assertNotNull(device.find("上海"));

            // The last statistics entry the server recorded during this start must carry the
            // package name checked next.
            JsonArray stats = Device.server().data().getAsJsonArray("statistics");
            assertEquals("com.norsaro.education",
                    stats.get(stats.size() - 1).getAsJsonObject().get("name").getAsString());
        } finally {
            // Restores the default version even when an assertion fails, so the next test starts
            // without an update offer.
            Device.server().setVersion(24, "2.2.4", false);
        }
    }

    @Test
    public void mainOpensTheUrlAndTabWithBadgesAndGatesTheTimetable() {
        // Device.logIn takes region, account and password in that order; the region is empty for
        // this e-mail account.
        device.logIn("", "mei@example.com", "mei12345");

        Context app = RuntimeEnvironment.getApplication();
        // Position 3 opens the mine tab. The url extra is a path still wrapped in JSON quotes; the
        // next assertions expect the quotes stripped, the path appended to Common.getWebHost(),
        // and a WebActivity opened on top.
        device.start(new Intent(app, MainActivity.class).putExtra("position", 3).putExtra("url", "\"/pages/news\""));
        assertTrue(device.waitUntil(() -> device.top() instanceof WebActivity));
        assertEquals(Common.getWebHost() + "/pages/news", device.top().getIntent().getStringExtra("url"));
        device.back();
        assertTrue(device.top() instanceof MainActivity);
        // Waits until both badge counts exist before checking which tab is selected.
        assertTrue(device.waitUntil(() -> device.find("tv_work_num") != null && device.find("tv_my_num") != null));
        assertFalse(device.find("rl_mine").isEnabled());
        assertNotNull(device.find(app.getString(R.string.workbench)));

        // Logging out while MainActivity is up brings the city selector. After leaving it, the
        // mine badge is gone and the home tab is the selected one.
        MyApplication.getInstance().setLogined(false, null);
        assertTrue(device.waitUntil(() -> device.top() instanceof SelectDefaultCityActivity));
        device.back();
        assertNull(device.find("tv_my_num"));
        assertFalse(device.find("rl_home").isEnabled());
        // The timetable tab requires a login; either login screen satisfies the check.
        device.click("rl_course");
        assertTrue(device.waitUntil(() -> device.top() instanceof LoginZh3Activity || device.top() instanceof LoginZhActivity));
    }

    /** A view that records what the presenter shows. */
    private static final class SplashView implements LoadContract.View {
        /**
         * Every value showWaitTime received, in order, so a repeated or resumed count shows up in
         * the list.
         */
        final List<Integer> shown = new ArrayList<>();
        /**
         * How many times the presenter asked to move on to MainActivity.
         */
        int mains;
        /**
         * The last update offered; stays null until toupDataApk is called.
         */
        SpleshBean update;

        @Override public void toMainActivity() { mains++; }
        @Override public void showWaitTime(int time) { shown.add(time); }
        @Override public void toupDataApk(SpleshBean spleshBean) { update = spleshBean; }
        @Override public void setPresenter(LoadContract.Presenter presenter) { }
        @Override public void showLoading() { }
        @Override public void dismissLoading() { }
        @Override public void showToast(String msg) { }
        @Override public void networkerror() { }
        @Override public void emptyData() { }
        @Override public void showSuccess() { }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
    }

    private static void seconds(int n) {
        // Runs every task posted to the main looper within the next n seconds; the presenter's
        // countdown in these tests advances only through this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    @Test
    public void countdownRunsFiveToZeroOnceStopsForGoodAndWaitsForAForcedUpdate() {
        SplashView view = new SplashView();
        LoadPresenter presenter = new LoadPresenter(view);
        presenter.launch();
        // A second launch shows 5 again but must not start a second timer. The expected list is 5,
        // 5, then a single run 4, 3, 2, 1, 0.
        presenter.launch();
        seconds(5);
        assertEquals(List.of(5, 5, 4, 3, 2, 1, 0), view.shown);
        // At 0 the presenter has not yet moved on; one more second makes exactly one call to
        // toMainActivity.
        assertEquals(0, view.mains);
        seconds(1);
        assertEquals(1, view.mains);

        SplashView skipped = new SplashView();
        LoadPresenter skipping = new LoadPresenter(skipped);
        skipping.launch();
        seconds(2);
        // After two seconds the list is 5, 4, 3. Stopping here and launching again shows 3 once
        // more, and ten further seconds add nothing and never reach MainActivity.
        skipping.stopAutoLaunch();
        skipping.launch();
        seconds(10);
        assertEquals(List.of(5, 4, 3, 3), skipped.shown);
        assertEquals(0, skipped.mains);

        Device.server().setVersion(25, "2.2.5", true);
        try {
            SplashView forced = new SplashView();
            // With the forced flag, checkMaintain offers the update with state 2. It starts no
            // countdown and never moves on, even after ten seconds.
            new LoadPresenter(forced).checkMaintain();
            assertTrue(device.waitUntil(() -> forced.update != null));
            assertEquals(2, forced.update.getState());
            seconds(10);
            assertTrue(forced.shown.isEmpty());
            assertEquals(0, forced.mains);
        } finally {
            Device.server().setVersion(24, "2.2.4", false);
        }
    }
}
