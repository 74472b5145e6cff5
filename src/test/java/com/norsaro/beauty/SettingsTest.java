/*
 * Covers settings, about us, invoice titles and the hidden URL/host test screen using the seeded
 * account, checking results in server data, app preferences and the activity stack.
 * Device.trapRestarts is switched on before each test and off after it. The tests that change the
 * language or host then call restartedOnMain to confirm the app is back on MainActivity. Tests
 * that add server records or change the server version restore the seed state; the version reset
 * sits in a finally block so later tests still see the current app code.
 */
package com.norsaro.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norsaro.beauty.bean.UserBean;
import com.norsaro.beauty.data.Common;
import com.norsaro.beauty.utils.PreferenceUtil;
import com.norsaro.beauty.utils.SPUtils;
import com.norsaro.beauty.view.activity.MineOrderActivity;
import com.norsaro.beauty.view.activity.MainActivity;
import com.norsaro.beauty.view.activity.SelectDefaultCityActivity;
import com.norsaro.beauty.view.activity.SettingActivity;
import com.norsaro.beauty.view.activity.WebActivity;
import com.norsaro.beauty.view.activity.my.AboutUsActivity;
import com.norsaro.beauty.view.activity.my.invoice.InvoiceActivity;
import com.norsaro.beauty.view.activity.my.invoice.InvoiceAddEditeActivity;
import com.norsaro.beauty.view.activity.my.invoice.InvoiceAddEditeTwActivity;
import com.norsaro.beauty.view.activity.test.MyTestActivity;
import com.norsaro.beauty.view.activity.test.TestUrlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings, about us, invoice titles and the test-environment screen, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Device device = new Device();

    @Before
    public void trapRestarts() {
        Device.trapRestarts(true);
    }

    @After
    public void releaseRestarts() {
        // @After runs even when a test fails, so restart trapping never carries over into the next
        // test.
        Device.trapRestarts(false);
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * Filters the server's invoices to the given userId, returning the live objects in server
     * order.
     */
    private static List<JsonObject> invoices(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Device.server().data().getAsJsonArray("invoices")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The app came back on MainActivity (its home tab may already offer the city list on top of it). */
    private void restartedOnMain() {
        // After a one-second pass, up to three city-list screens on top are backed out, each
        // followed by another pass. The top activity must then be MainActivity, and the failure
        // message names whatever is on top instead.
        device.pass(1);
        for (int i = 0; i < 3 && device.top() instanceof SelectDefaultCityActivity; i++) {
            device.back();
            device.pass(1);
        }
        assertTrue(String.valueOf(device.top()), device.top() instanceof MainActivity);
    }

    @Test
    public void cacheUpdateCheckLogOutThenLanguageRestartsTheApp() throws Exception {
        MineListsTest.logIn(device, "13800000001", "abc12345");
        // A 4096-byte file in the cache directory gives the clear-cache step something to delete
        // and forces the size label to change.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        device.start(intent(SettingActivity.class));
        String before = ((TextView) device.find("tv_clear_cache")).getText().toString();
        device.click("ll_clear_cache");
        device.click("txt_submit");
        assertFalse(cached.exists());
        assertNotEquals(before, ((TextView) device.find("tv_clear_cache")).getText().toString());

        device.click("ll_update_app");
        assertTrue(device.waitUntil(() -> "已是最新版本".equals(device.lastToast())));
        // A server version one above APP_CODE makes the check offer an update (txt_update
        // appears). The finally block restores APP_CODE and "2.2.4" even if the check fails.
        Device.server().setVersion(MyApplication.APP_CODE + 1, "9.9.9", false);
        try {
            device.click("ll_update_app");
            assertTrue(device.waitUntil(() -> device.find("txt_update") != null));
            device.click("txt_cancel");
        } finally {
            Device.server().setVersion(MyApplication.APP_CODE, "2.2.4", false);
        }

        device.click("tv_exit_login");
        device.click("txt_submit");
        assertTrue(device.waitUntil(() -> !(device.top() instanceof SettingActivity)));
        assertFalse(MyApplication.getInstance().isLogined());
        // a screen of the user's own data now leads to the login
        device.start(intent(MineOrderActivity.class));
        // The login screen is recognised only by its class name starting with "Login".
        assertTrue(device.waitUntil(() -> device.top().getClass().getSimpleName().startsWith("Login")));

        device.start(intent(SettingActivity.class));
        device.click("ll_language");
        device.click("English");
        // Choosing English stores language choice 3, which getLocal maps to "enUS", matching the
        // table in the next test.
        assertEquals(3, PreferenceUtil.getSelectLanguage());
        assertEquals("enUS", MyApplication.getInstance().getLocal());
        restartedOnMain();
        // MainActivity comes back with position 3, and its tab labels are now in English.
        assertEquals(3, device.top().getIntent().getIntExtra("position", 0));
        assertTrue(device.find("Timetable") != null);

        device.start(intent(SettingActivity.class));
        device.click("ll_language");
        device.click("繁體中文");
        restartedOnMain();
        assertTrue(device.find("課表") != null);
    }

    @Test
    public void getLocalForEachStoredLanguageChoice() {
        MyApplication app = MyApplication.getInstance();
        // Index 0 is padding, so expected[choice] lines up with choices 1 to 4. Choice 4 joins the
        // default locale's language and country, for example "en" + "US" gives "enUS".
        String[] expected = {null, "zhCN", "zhTW", "enUS", java.util.Locale.getDefault().getLanguage()
                + java.util.Locale.getDefault().getCountry()};
        for (int choice = 1; choice <= 4; choice++) {
            PreferenceUtil.saveLanguage(choice);
            assertEquals(expected[choice], app.getLocal());
        }
        // no choice stored: the language and country the app last applied
        PreferenceUtil.saveLanguage(0);
        // With choice 0 the result comes from app.language and app.country: ja/JP gives "jaJP",
        // but en/US gives "zhTW" rather than "enUS".
        app.language = "ja";
        app.country = "JP";
        assertEquals("jaJP", app.getLocal());
        app.language = "en";
        app.country = "US";
        assertEquals("zhTW", app.getLocal());
    }

    @Test
    public void aboutUsHotlineAndTheHiddenTestScreens() {
        MineListsTest.logIn(device, "13800000001", "abc12345");
        device.start(intent(AboutUsActivity.class));
        device.click("ll_phone");
        device.find("4000123456").performClick();
        // The hotline entry starts an ACTION_VIEW intent with a tel: URI instead of dialling
        // directly.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4000123456", dial.getDataString());

        // Five taps on the logo open TestUrlActivity, and five taps on the version text open
        // MyTestActivity.
        for (int i = 0; i < 5; i++) {
            device.click("iv_logo");
        }
        assertTrue(device.top() instanceof TestUrlActivity);
        device.back();
        for (int i = 0; i < 5; i++) {
            device.click("tv_version");
        }
        assertTrue(device.top() instanceof MyTestActivity);
    }

    @Test
    public void invoiceTitleAddedWithItsRequiredFieldThenEditedAndDeleted() {
        UserBean user = MineListsTest.logIn(device, "13800000001", "abc12345");
        device.start(intent(InvoiceActivity.class));
        assertTrue(device.waitUntil(() -> device.find("暂无发票抬头") != null));
        device.click("添加发票抬头");
        assertTrue(device.top() instanceof InvoiceAddEditeActivity);
        device.type("et_invoice_header", "Lin Studio");
        device.click("保存");
        // A header without a tax number is rejected with a toast, and nothing is saved.
        assertEquals("请输入单位税号", device.lastToast());
        device.type("et_unit_tax_number", "91110000TAX");
        device.click("保存");
        assertTrue(device.waitUntil(() -> device.top() instanceof InvoiceActivity && device.find("Lin Studio") != null));
        // The tax number is stored in the invoice's "code" field.
        assertEquals("91110000TAX", invoices(user.getId()).get(0).get("code").getAsString());

        device.click("iv_edite");
        device.type("et_invoice_header", "Lin Studio Ltd");
        device.click("保存");
        assertTrue(device.waitUntil(() -> device.top() instanceof InvoiceActivity && device.find("Lin Studio Ltd") != null));
        // Editing updates the existing record in place; the user still has exactly one invoice.
        assertEquals(1, invoices(user.getId()).size());

        device.click("删除");
        device.click("txt_submit");
        assertTrue(device.waitUntil(() -> device.find("暂无发票抬头") != null));
        assertTrue(invoices(user.getId()).isEmpty());
    }

    @Test
    public void taiwanInvoiceTitlePicksItsCityFromTheLocationDictionary() {
        UserBean user = MineListsTest.logIn(device, "13800000001", "abc12345");
        // Language choice 1 is stored before the screen starts, so the screen is set up under that
        // language.
        PreferenceUtil.saveLanguage(1);
        device.start(intent(InvoiceAddEditeTwActivity.class));
        device.type("et_invoice_header", "Mei Design");
        device.type("et_unit_tax_number", "12345678");
        device.click("et_open_bank");
        assertTrue(device.waitUntil(() -> device.find("确定") != null));
        device.click("确定");
        // Confirming the city picker without changing it keeps its first entry, which is shown
        // here and saved as cityAdcode.
        assertEquals("台湾省台北市", ((TextView) device.find("et_open_bank")).getText().toString());
        device.click("保存");
        assertTrue(device.waitUntil(() -> !invoices(user.getId()).isEmpty()));
        JsonObject saved = invoices(user.getId()).get(0);
        assertEquals("630000", saved.get("cityAdcode").getAsString());
        assertEquals(1, saved.get("invoiceType").getAsInt());
        // Removed only after all the checks pass, returning the invoices array to its seed
        // contents.
        Device.server().data().getAsJsonArray("invoices").remove(saved); // the seed state, for the other tests
    }

    @Test
    public void testScreenOpensAUrlSwitchesHostsAndRestoresTheDefault() {
        MineListsTest.logIn(device, "13800000001", "abc12345");
        // The server's base URL, which the following steps extend for the web page and the web
        // host.
        String stub = Device.server().url();
        device.start(intent(TestUrlActivity.class));
        device.type("text12", stub + "notice/n1");
        device.click("text13");
        device.click("txt_submit");
        assertTrue(device.top() instanceof WebActivity);
        // text12 takes a URL and text13 opens it; WebActivity receives it unchanged.
        assertEquals(stub + "notice/n1", device.top().getIntent().getStringExtra("url"));

        device.start(intent(TestUrlActivity.class));
        device.type("text14", stub + "h5");
        device.click("text15");
        device.click("txt_submit");
        // Switching the web host logs the user out, and the stored host gains a trailing slash.
        assertFalse(MyApplication.getInstance().isLogined());
        assertEquals(stub + "h5/", Common.getWebHost());
        device.click("text3");
        device.click("txt_submit");
        assertEquals("https://api-dev.vendor.example/", Common.getHost());
        device.click("text2");
        device.click("txt_submit");
        // text2 restores the default, leaving the saved "host" preference empty, after which the
        // app restarts on MainActivity.
        assertEquals("", SPUtils.getInstance().getString("host"));
        restartedOnMain();
    }
}
