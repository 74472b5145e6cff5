/*
 * Covers MainActivity's timetable, workbench and mine tabs, and authorizing a web login by
 * scanning a QR code. Each test optionally logs in, then starts MainActivity on the tab chosen by
 * the position extra. The helpers search the view tree depth-first for a WebView, read a calendar
 * cell's private haveData flag by reflection, and read the url extra of the top activity. The QR
 * test writes a PNG with ZXing, points the scan.image system property at it, and reads the login's
 * state back from Device.server()'s data. The @After hook logs out and clears that property, so
 * each test starts logged out and with no scan image.
 */
package com.norsaro.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norsaro.beauty.bean.event.LoginSucceedEvent;
import com.norsaro.beauty.customView.CustomCalendarTextView;
import com.norsaro.beauty.data.Common;
import com.norsaro.beauty.view.activity.MainActivity;
import com.norsaro.beauty.view.activity.WebActivity;
import com.norsaro.beauty.view.activity.my.AuthorizedLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

/**
 * The timetable, workbench and mine tabs, and authorizing a web login by scanning its QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableWorkbenchMineTest {

    private final Device device = new Device();

    @After
    public void logOut() {
        MyApplication.getInstance().setLogined(false, null);
        System.clearProperty("scan.image");
    }

    /** Logs in through the app's own model against the stand-in backend and stores the user as the app does. */
    private void logIn(String phone, String password, String reg) {
        // The argument order differs: this helper takes phone, password and region, while
        // Device.logIn takes region, phone and password.
        device.logIn(reg, phone, password);
    }

    private Activity startTab(int position) {
        // The tests here use position 1 for the workbench, 2 for the timetable and 3 for mine.
        Activity main = device.start(new Intent(MyApplication.getInstance(), MainActivity.class).putExtra("position", position));
        // Lets the tab finish its first load before callers look for views.
        device.settle();
        return main;
    }

    private String topUrl() {
        // The url extra of whichever activity is on top, which is the address a tile or button
        // handed to WebActivity.
        return device.top().getIntent().getStringExtra("url");
    }

    private static boolean marked(View day) throws Exception {
        // haveData is private to CustomCalendarTextView, so a day cell's marked state is read by
        // reflection. Renaming that field makes this throw NoSuchFieldException.
        Field haveData = CustomCalendarTextView.class.getDeclaredField("haveData");
        haveData.setAccessible(true);
        return haveData.getBoolean(day);
    }

    private static WebView webView(View v) {
        // Depth-first with children in index order; the first WebView found is returned, and null
        // means the tree has none.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void timetableMarksTheEventDaysAndOpensTodaysCourseAndConsultation() throws Exception {
        logIn("13800000001", "abc12345", "+86");
        startTab(2);
        assertTrue(device.waitUntil(() -> device.screenText().contains("English Grammar Online")));

        // the week strip: today (a course day) is marked, a day of the week without events is not
        RecyclerView calendar = (RecyclerView) device.find("rv_calendar");
        // Counts the marked cells in the week strip; the check after the loop needs at least one
        // of the seven to stay unmarked.
        int marks = 0;
        for (int i = 0; i < calendar.getChildCount(); i++) {
            View day = calendar.getChildAt(i).findViewById(R.id.day);
            if (marked(day)) {
                marks++;
            }
            // The cell labelled 今天 is today, and this user has a course today, so it must be
            // marked.
            if ("今天".contentEquals(((TextView) day).getText())) {
                assertTrue("today has courses", marked(day));
            }
        }
        assertTrue("days without events stay unmarked", marks < 7);

        // the online course opens its page
        device.click("马上学习");
        assertTrue(device.top() instanceof WebActivity);
        // The page must be exactly Common.productDetaisUrl("p3", 2), the course the button belongs
        // to.
        assertEquals(Common.productDetaisUrl("p3", 2), topUrl());
        device.back();

        // the grid of months: the consultation two days on is marked and offers to start consulting
        device.click("course_pull");
        // The consultation lies two days after today; Calendar.add rolls into the next month, so
        // on the 30th of a 30-day month the day is 2. The loop picks the first cell with that
        // number whose colour is not txt_82, and stops there.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 2);
        View consultDay = null;
        for (int i = 0; i < calendar.getChildCount() && consultDay == null; i++) {
            View cell = calendar.getChildAt(i).findViewById(R.id.day);
            if (cell != null && String.valueOf(day.get(java.util.Calendar.DAY_OF_MONTH)).contentEquals(((TextView) cell).getText())
                    && ((TextView) cell).getCurrentTextColor() != MyApplication.getInstance().getResources().getColor(R.color.txt_82)) {
                consultDay = cell;
            }
        }
        assertNotNull(consultDay);
        assertTrue(marked(consultDay));
        ((View) consultDay.getParent()).performClick();
        // Clicking the cell's parent selects the day; its consultation row then offers to start
        // consulting.
        assertTrue(device.waitUntil(() -> device.screenText().contains("开始咨询")));
        device.click("cl_consult_content");
        // The test compares the toast from clicking the consultation with this exact text.
        assertTrue(device.waitUntil(() -> "保利微5".equals(device.lastToast())));
    }

    @Test
    public void workbenchTilesOpenTheirPagesAndAMerchantGetsTheWebWorkbench() {
        // Still logged out here: the course tile opens Common.workbench(2) in a WebActivity.
        startTab(1);
        device.click("rl_course");
        assertTrue(device.top() instanceof WebActivity);
        assertEquals(Common.workbench(2), topUrl());
        device.back();

        // After logging in with this account, the workbench tab hosts an embedded WebView titled
        // 工作台 that loads Common.merchantWorkbench() with a query string.
        logIn("mei@example.com", "mei12345", "+886");
        Activity main = startTab(1);
        // The WebView is only checked after it has been added to the tab's views.
        assertTrue(device.waitUntil(() -> webView(main.getWindow().getDecorView()) != null));
        assertEquals("工作台", ((TextView) device.find("title_toolbar")).getText().toString());
        WebView web = webView(main.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Common.merchantWorkbench() + "?"));

        // the page hears of a new login: the user goes to the page's SDK
        EventBus.getDefault().post(new LoginSucceedEvent());
        // Runs the main-thread work the event triggers; afterwards the last script run in the
        // WebView starts with initGTESDK(.
        device.settle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("initGTESDK("));
    }

    @Test
    public void mineShowsTheStoredUserBadgesRecentlyWatchedAndOpensMessagesAndReport() {
        logIn("13800000001", "abc12345", "+86");
        startTab(3);
        JsonObject data = Device.server().data();
        // The expected unpaid badge is derived from the server's orders, counting those of user u1
        // with orderStatus 1. With two such orders the badge must read 2.
        int unpaid = 0;
        for (JsonElement o : data.getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            if (order.get("userId").getAsString().equals("u1") && order.get("orderStatus").getAsInt() == 1) {
                unpaid++;
            }
        }
        int expectedUnpaid = unpaid;
        assertTrue(device.waitUntil(() -> device.screenText().contains("English Grammar Online")));
        assertEquals(MyApplication.getInstance().getLoginUser().getNickName(), ((TextView) device.find("tv_user_name")).getText().toString());
        assertEquals(String.valueOf(expectedUnpaid), ((TextView) device.find("tv_unpaid_num")).getText().toString());
        // This badge is compared with a fixed 2, not a count derived from the data.
        assertEquals("2", ((TextView) device.find("dpv_num")).getText().toString());

        // The chat icon and the report entry each open a WebActivity whose url must equal the
        // matching Common address.
        device.click("iv_chat_message");
        assertEquals(Common.userWorkbench(), topUrl());
        device.back();
        device.click("report");
        assertEquals(Common.reportHome(), topUrl());
    }

    @Test
    public void scanningAWebLoginCodeThenConfirmingOrCancellingReachesTheBackend() throws Exception {
        logIn("13800000001", "abc12345", "+86");
        startTab(3);
        // Two new secrets, one to confirm and one to cancel, so each state is checked on its own
        // entry.
        String confirmed = Device.server().newQrSecret();
        String cancelled = Device.server().newQrSecret();

        // scan.image names the PNG that the scan reads in this test.
        System.setProperty("scan.image", qrImage(confirmed).getPath());
        device.click("iv_scan");
        assertTrue(device.top() instanceof AuthorizedLoginActivity);
        // The expected state is 2 after the scan, 3 after confirming and 4 after cancelling.
        assertEquals(2, qrState(confirmed));
        device.click("tv_confirm");
        assertEquals(3, qrState(confirmed));
        // Confirming also closes the authorize screen.
        assertFalse(device.top() instanceof AuthorizedLoginActivity);

        System.setProperty("scan.image", qrImage(cancelled).getPath());
        device.click("iv_scan");
        device.click("tv_cancel");
        assertEquals(4, qrState(cancelled));
    }

    private int qrState(String secret) {
        // Linear search of qrLogins by secret; returns -1 when none matches, which fails any state
        // assertion.
        for (JsonElement q : Device.server().data().getAsJsonArray("qrLogins")) {
            if (q.getAsJsonObject().get("secret").getAsString().equals(secret)) {
                return q.getAsJsonObject().get("state").getAsInt();
            }
        }
        return -1;
    }

    private static File qrImage(String text) throws Exception {
        // The matrix is 240 by 240, the same as the image, so each true cell becomes one black
        // pixel and each false cell one white pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // A temporary PNG, deleted when the JVM exits.
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }
}
