/*
 * Walks account screens by view id the way a user would: registering, a forgotten password and
 * changing the phone. It also covers binding an e-mail, changing and first-setting a password,
 * unbinding a third party, and the variants RegisterActivity shows for each from value. account()
 * plants users straight into the server's accounts array, logIn() goes through the password
 * screen, and sendCode() reads the issued code back from the server. Tests that must show no
 * password travels in a URL first call addresses(), which swaps in a client that records every
 * request URL.
 */
package com.norsaro.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norsaro.beauty.bean.UserBean;
import com.norsaro.beauty.data.net.OKHttpSSLClient;
import com.norsaro.beauty.data.net.RetrofitFactory;
import com.norsaro.beauty.utils.SPUtils;
import com.norsaro.beauty.view.activity.LoginZh2Activity;
import com.norsaro.beauty.view.activity.LoginZhActivity;
import com.norsaro.beauty.view.activity.MainActivity;
import com.norsaro.beauty.view.activity.RegisterActivity;
import com.norsaro.beauty.view.activity.SelectDefaultCityActivity;
import com.norsaro.beauty.view.activity.UpDataPwActivity;
import com.norsaro.beauty.view.activity.my.AccountManagementActivity;
import com.norsaro.beauty.view.activity.my.SettingPasswordActivity;
import com.norsaro.beauty.widget.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Register, forgotten password, bind or change phone and e-mail, and account security, against the
 * stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    private final Device device = new Device();

    /**
     * find returns null for an absent view, which shown() relies on, so text() on a missing id
     * throws NullPointerException.
     */
    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private boolean shown(String id) {
        return device.find(id) != null;
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** An account in the backend's store, as if registered earlier. */
    private static JsonObject account(String phone, String password) {
        // Fields follow what the server stores per account. The nickname takes the digits after
        // the seventh, so 13900001234 gives user1234. third starts empty and holds bindings keyed
        // by type, as unbindAThirdParty fills key 3.
        JsonObject a = new JsonObject();
        a.addProperty("id", "t" + phone);
        a.addProperty("phone", phone);
        a.addProperty("reg", "+86");
        a.addProperty("password", password);
        a.addProperty("nickName", "user" + phone.substring(7));
        a.add("third", new JsonObject());
        // The object added is the one returned, so a test can read back what the server later
        // writes into it, as bindAnEmailThenChangeThePassword does with the password.
        Device.server().data().getAsJsonArray("accounts").add(a);
        return a;
    }

    /**
     * Has the app's HTTP client note each request's address from now on (the app's own client, with one
     * interceptor more), so a test can see that no password travels in an address.
     */
    private static List<String> addresses() throws Exception {
        // A CopyOnWriteArrayList lets the interceptor add entries while the test reads or prints
        // the list.
        List<String> seen = new CopyOnWriteArrayList<>();
        // The private static field is cleared before getInstance() is asked for the base client.
        // It is then replaced by a copy of that client with one more interceptor, which records
        // each URL before passing the request on.
        Field client = OKHttpSSLClient.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
        client.set(null, OKHttpSSLClient.getInstance().newBuilder().addInterceptor(chain -> {
            seen.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        }).build());
        // clean() follows this swap just as it follows the host change in
        // rowsTakeATapWhenTheStatesCouldNotBeLoaded; both tests count on later requests using the
        // new setting.
        RetrofitFactory.clean();
        return seen;
    }

    /** Logs in on the password screen as the user would. */
    private void logIn(String phone, String password) {
        // It waits on isLogined rather than on the screen, so it returns once the app holds the
        // login; a refused password fails the assertion.
        device.start(intent(LoginZh2Activity.class));
        device.type("zet_pwd_phone", phone);
        device.type("zet_pwd", password);
        device.click("tv_next");
        assertTrue(device.waitUntil(() -> MyApplication.getInstance().isLogined()));
    }

    /** Fills the phone (or e-mail) and asks for the code the backend then prints. */
    private String sendCode(String field, String account) {
        // The countdown must read 60s right after the tap. The code is then looked up by the same
        // string that was typed, whether phone or e-mail.
        device.type(field, account);
        device.click("tv_get_code");
        assertEquals("60s", text("tv_get_code"));
        return Device.server().lastCode(account);
    }

    @Test
    public void registerWithThePrintedCodeThenLogInWithTheNewPassword() {
        // With from 0, the screen is the plain registration variant with password and protocol
        // rows, as whatRegisterAsksForFollowsFrom checks.
        device.start(intent(RegisterActivity.class).putExtra("from", 0));
        String phone = LoginTest.newPhone();
        String code = sendCode("zet_code_phone", phone);
        // click with an index returns false for a disabled view, so this proves the next button
        // stays off until a code is typed.
        assertFalse("without the code the button takes no tap", device.click("tv_next", 1));

        device.type("zet_code", code);
        device.type("zet_pwd", "pass1234");
        device.click("tv_next");
        // Waits until no activity is on top, meaning registration closed its screen, before
        // checking the toast and the logged-in user.
        assertTrue(device.waitUntil(() -> device.top() == null));
        assertEquals(string(R.string.registe_success), device.lastToast());
        assertEquals(phone, MyApplication.getInstance().getLoginUser().getPhone());

        // Logging out in memory and then in again by password proves the password reached the
        // server, not just the session.
        MyApplication.getInstance().setLogined(false, null);
        logIn(phone, "pass1234");
        assertEquals(phone, MyApplication.getInstance().getLoginUser().getPhone());
    }

    @Test
    public void forgottenPasswordThenLogInWithTheNewOne() throws Exception {
        // Recording starts before any request, so every address in the flow lands in seen.
        List<String> seen = addresses();
        String phone = LoginTest.newPhone();
        // The account exists with an old password only, so the later login can succeed only if the
        // reset changed it on the server.
        account(phone, "old12345");
        device.start(intent(LoginZh2Activity.class));
        device.click("ll_forget_pwd");
        assertEquals(string(R.string.retrieve_password), text("tv_title"));
        device.type("zet_code", sendCode("zet_code_phone", phone));
        device.type("zet_pwd", "new12345");
        device.click("tv_next");
        assertTrue(device.waitUntil(() -> device.top() == null));
        assertTrue(MyApplication.getInstance().isLogined());

        MyApplication.getInstance().setLogined(false, null);
        logIn(phone, "new12345");
        // More than two URLs proves requests were recorded, and none may contain the new password;
        // the list doubles as the failure message.
        assertTrue(seen.toString(), seen.size() > 2 && !seen.toString().contains("new12345"));
    }

    @Test
    public void whatRegisterAsksForFollowsFrom() {
        // Each from value shows different rows. 0 shows phone, password and protocol, and 1 shows
        // password without the protocol. 2, reached through the dialog below, binds a phone
        // without a password. 3 locks the logged-in user's area code, and 4 binds an e-mail only.
        device.start(intent(RegisterActivity.class).putExtra("from", 0));
        assertTrue(shown("ll_pwd") && shown("tv_register_protocol") && shown("ll_phone") && !shown("ll_email"));
        device.back();

        device.start(intent(RegisterActivity.class).putExtra("from", 1));
        assertTrue(shown("ll_pwd") && !shown("tv_register_protocol"));
        device.back();

        // HomeFragment's prompt for a user without a phone: DialogActivity, then the <package>.Register action
        Bundle bundle = new Bundle();
        // The bundle carries from 2 for the screen the dialog opens; after submit,
        // RegisterActivity must be on top, titled for binding a phone.
        bundle.putInt("from", 2);
        device.start(intent(DialogActivity.class).putExtra("type", 2).putExtra("bundle", bundle)
                .putExtra("actionPath", RuntimeEnvironment.getApplication().getPackageName() + ".Register"));
        device.click("txt_submit");
        assertTrue(device.top() instanceof RegisterActivity);
        assertEquals(string(R.string.bind_phone_number), text("tv_title"));
        assertTrue(!shown("ll_pwd") && shown("ll_phone"));
        device.back();

        String phone = LoginTest.newPhone();
        // The area code is changed to +886 after planting, so the from 3 screen must show the
        // user's stored code rather than the +86 the account started with.
        account(phone, "abc12345").addProperty("reg", "+886");
        logIn(phone, "abc12345");
        device.start(intent(RegisterActivity.class).putExtra("from", 3));
        assertEquals("+886", text("tv_include_area_code"));
        assertFalse(device.find("tv_include_area_code").isEnabled());
        device.back();

        device.start(intent(RegisterActivity.class).putExtra("from", 4));
        assertTrue(shown("ll_email") && !shown("ll_phone") && !shown("ll_pwd"));
    }

    @Test
    public void changePhoneThenLogInWithIt() {
        String phone = LoginTest.newPhone();
        account(phone, "abc12345");
        logIn(phone, "abc12345");
        device.start(intent(AccountManagementActivity.class));
        // The phone number on this screen arrives from the server, so the test waits for it before
        // tapping the row.
        assertTrue(device.waitUntil(() -> phone.equals(text("tv_phone"))));
        device.click("tv_phone");
        assertEquals(string(R.string.modify_phone_number), text("tv_title"));
        String newPhone = LoginTest.newPhone();
        // The code goes to the new number and no password is asked; logging in later with the new
        // number and the old password proves the change.
        device.type("zet_code", sendCode("zet_code_phone", newPhone));
        device.click("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof AccountManagementActivity
                && newPhone.equals(text("tv_phone"))));

        MyApplication.getInstance().setLogined(false, null);
        logIn(newPhone, "abc12345");
    }

    @Test
    public void bindAnEmailThenChangeThePassword() throws Exception {
        List<String> seen = addresses();
        String phone = LoginTest.newPhone();
        JsonObject stored = account(phone, "abc12345");
        logIn(phone, "abc12345");
        device.start(intent(AccountManagementActivity.class));
        // Waiting for the change-password label shows the states have loaded; the e-mail row
        // reading bind means the account has no e-mail yet.
        assertTrue(device.waitUntil(() -> string(R.string.change_password).equals(text("tv_updata_password"))));
        assertEquals(string(R.string.bind), text("tv_email"));

        device.click("tv_email");
        assertEquals(string(R.string.bind_email), text("tv_title"));
        String email = "u" + phone + "@example.com";
        device.type("zet_code", sendCode("zet_email", email));
        device.click("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof AccountManagementActivity
                && email.equals(text("tv_email"))));

        device.click("ll_login_password");
        assertTrue(device.top() instanceof UpDataPwActivity);
        device.type("zet_old_pwd", "wrong123");
        device.type("zet_new_pwd", "next1234");
        device.click("tv_next");
        // A wrong old password must be refused with this exact toast, and the new password stays
        // typed for the retry with the right one.
        assertTrue(device.waitUntil(() -> "The old password is wrong".equals(device.lastToast())));
        device.type("zet_old_pwd", "abc12345");
        device.click("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof AccountManagementActivity));
        // The stored object is the server's own record, so its password field shows the change
        // reached the backend.
        assertEquals("next1234", stored.get("password").getAsString());
        // Neither the old nor the new password may appear in any recorded URL.
        assertFalse(seen.toString(), seen.toString().contains("abc12345") || seen.toString().contains("next1234"));
    }

    /** A first password the server refuses (the session has ended) is not reported to the caller as set. */
    @Test
    public void aFirstPasswordTheServerRefusesIsNotReportedAsSet() {
        // A local login with a made-up token means the server refuses the request. The app must
        // log out while the password screen stays open rather than finishing as if the password
        // were set.
        UserBean ended = new UserBean();
        ended.setToken("ended");
        ended.setQualifications("0");
        MyApplication.getInstance().setLogined(true, ended);
        android.app.Activity screen = device.start(intent(SettingPasswordActivity.class));
        device.type("tv_setting_input_password", "first123");
        device.type("tv_setting_input_password2", "first123");
        device.click("tv_setting_password");
        assertTrue(device.waitUntil(() -> !MyApplication.getInstance().isLogined()));
        assertFalse(screen.isFinishing());
    }

    /** With the network down the states never arrive: the rows then take a tap and the screen stays. */
    @Test
    public void rowsTakeATapWhenTheStatesCouldNotBeLoaded() {
        String phone = LoginTest.newPhone();
        account(phone, "abc12345");
        logIn(phone, "abc12345");
        // Port 9 on loopback refuses connections, so every request fails as a network error;
        // clean() makes the next requests use this host.
        SPUtils.getInstance().put("host", "http://127.0.0.1:9/"); // nothing listens there
        RetrofitFactory.clean();
        device.start(intent(AccountManagementActivity.class));
        assertTrue(device.waitUntil(() -> string(R.string.network_error_please_try_again_later).equals(device.lastToast())));

        // With no states loaded, neither row may open another screen, so AccountManagementActivity
        // is still on top after both taps.
        device.click("tv_phone");
        device.click("ll_login_password");
        assertTrue(device.top() instanceof AccountManagementActivity);
    }

    @Test
    public void afterAnSmsLoginTheHomePromptLeadsToSettingAFirstPassword() {
        device.start(intent(MainActivity.class));
        // no location fix here, so the home tab first offers its city list; the user leaves it
        for (int i = 0; i < 20 && !(device.top() instanceof SelectDefaultCityActivity); i++) {
            device.pass(1);
        }
        assertTrue(device.top() instanceof SelectDefaultCityActivity);
        device.back();
        device.start(intent(LoginZhActivity.class));
        String phone = LoginTest.newPhone();
        // The number is new and no password was ever set, which is what makes the home screen's
        // dialog ask for one after the code login.
        device.type("zet_code", sendCode("zet_code_phone", phone));
        device.click("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof DialogActivity));
        assertEquals(string(R.string.set_password_tips), text("txt_title"));

        device.click("txt_submit");
        assertTrue(device.top() instanceof SettingPasswordActivity);
        device.type("tv_setting_input_password", "first123");
        // Mismatched entries are refused with a toast that is checked at once, without waiting,
        // before the matching pair is sent.
        device.type("tv_setting_input_password2", "first124");
        device.click("tv_setting_password");
        assertEquals(string(R.string.password_inconsistency), device.lastToast());
        device.type("tv_setting_input_password2", "first123");
        device.click("tv_setting_password");
        assertTrue(device.waitUntil(() -> !(device.top() instanceof SettingPasswordActivity)));

        MyApplication.getInstance().setLogined(false, null);
        // A password login with the first password proves it was stored on the server.
        logIn(phone, "first123");
    }

    @Test
    public void unbindAThirdParty() {
        String phone = LoginTest.newPhone();
        // A binding under key 3 of third is the one the tv_wechat row shows. After the dialog's
        // submit, the row must read bind again and the success toast must show.
        JsonObject wechat = new JsonObject();
        wechat.addProperty("thirdId", "wx-" + phone);
        wechat.addProperty("nickName", "WeLin");
        account(phone, "abc12345").getAsJsonObject("third").add("3", wechat);
        logIn(phone, "abc12345");
        device.start(intent(AccountManagementActivity.class));
        assertTrue(device.waitUntil(() -> "WeLin".equals(text("tv_wechat"))));

        device.click("tv_wechat");
        device.click("txt_submit");
        assertTrue(device.waitUntil(() -> string(R.string.bind).equals(text("tv_wechat"))));
        assertEquals(string(R.string.unbind_successfully), device.lastToast());
    }
}
