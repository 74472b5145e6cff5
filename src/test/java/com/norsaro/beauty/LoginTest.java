/*
 * Robolectric tests of the login screens, each entered from the header of the mine tab while
 * logged out. openLoginFromMine starts the main screen on that tab and taps the header; the tests
 * then fill in fields by id through Device and check the toasts, the screen on top and
 * MyApplication's login state. newPhone supplies a new phone number for the tests that register
 * through code login. The Device server reports the last code it sent, so the code test can type
 * both a wrong code and the right one.
 */
package com.norsaro.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.norsaro.beauty.bean.TextEnableBean;
import com.norsaro.beauty.bean.UserBean;
import com.norsaro.beauty.utils.CommonUtils;
import com.norsaro.beauty.view.activity.LoginZh2Activity;
import com.norsaro.beauty.view.activity.LoginZhActivity;
import com.norsaro.beauty.view.activity.MainActivity;
import com.norsaro.beauty.view.activity.SelectDefaultCityActivity;
import com.norsaro.beauty.view.activity.my.AccountManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The one-click screen, SMS code login, password and e-mail login, third-party login, and a code -1
 * answer, each from the "mine" tab's login gate against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A new Device for each test method, since JUnit builds a fresh instance per test.
     */
    private final Device device = new Device();

    /** The main screen on the "mine" tab, then its header tapped while logged out (the login gate). */
    private void openLoginFromMine() {
        // Position 3 opens the main screen on the mine tab.
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 3));
        device.settle();
        device.click("cl_header");
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /** The area-code dialog's line for this code, as CommonUtils.getCountryList() words it. */
    private static String country(String code) {
        // Takes the first line ending in the code in brackets, so "+886" matches a line ending
        // "(+886)"; with no match it fails the test with the code in the message.
        for (TextEnableBean item : CommonUtils.getCountryList()) {
            if (item.getTxt().endsWith("(" + code + ")")) {
                return item.getTxt();
            }
        }
        throw new AssertionError("no country line for " + code);
    }

    static String newPhone() {
        // Microseconds modulo 10^8, padded to eight digits behind 139, give an 11-digit number;
        // for example nanoTime 123456789012345 gives 123456789012, then 56789012, then
        // "13956789012".
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100_000_000);
    }

    @Test
    public void oneClickScreenFindsNoNumberAndGoesOnToCodeLogin() {
        openLoginFromMine();
        assertTrue(device.top() instanceof LoginZhActivity);
        assertEquals("+86", text("tv_include_area_code"));
        device.back(); // the one-click screen has finished itself
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void codeLoginCreatesTheAccountAndReturnsToMine() {
        openLoginFromMine();
        // With no number typed, asking for a code only shows the format toast.
        device.click("tv_get_code");
        assertEquals(device.top().getString(R.string.wrong_phone_number_format), device.lastToast());

        device.click("ll_include_area_code");
        // Picks +886 from the dialog and then switches back, showing the area code field follows
        // the last choice.
        device.click(country("+886"));
        assertEquals("+886", text("tv_include_area_code"));
        device.click("ll_include_area_code");
        device.click(country("+86"));

        String phone = newPhone();
        device.type("zet_code_phone", phone);
        device.click("tv_get_code");
        assertEquals("60s", text("tv_get_code"));
        // Passing 2 drops the countdown from "60s" to "58s".
        device.pass(2);
        assertEquals("58s", text("tv_get_code"));

        // Chooses a code that surely differs from the one just sent: 111111 if the server sent
        // 000000, otherwise 000000.
        device.type("zet_code", "000000".equals(Device.server().lastCode(phone)) ? "111111" : "000000");
        device.click("tv_next");
        assertEquals("Wrong verification code", device.lastToast());
        assertTrue(device.top() instanceof LoginZhActivity);

        device.type("zet_code", Device.server().lastCode(phone));
        device.click("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity));
        assertTrue(MyApplication.getInstance().isLogined());
        assertEquals(phone, MyApplication.getInstance().getLoginUser().getPhone());
        // A new account is named "user" plus the last four digits: for "13956789012", substring(7)
        // is "9012", giving "user9012".
        assertEquals("user" + phone.substring(7), text("tv_user_name"));
    }

    @Test
    public void passwordLoginByPhoneThenByEmail() {
        openLoginFromMine();
        // The title's right button opens the password login screen.
        device.click("title_right");
        assertTrue(device.top() instanceof LoginZh2Activity);
        device.type("zet_pwd_phone", "13800000001");
        device.type("zet_pwd", "wrong123");
        device.click("tv_next");
        assertTrue(device.waitUntil(() -> "Wrong account or password".equals(device.lastToast())));
        // A wrong password leaves the user logged out.
        assertFalse(MyApplication.getInstance().isLogined());

        device.type("zet_pwd", "abc12345");
        device.click("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity));
        assertEquals("Lin", text("tv_user_name"));

        MyApplication.getInstance().setLogined(false, null); // the main screen goes back to its home tab
        device.settle();
        // Without a location fix the home tab opens its city list, so it is left only when it is
        // on top.
        if (device.top() instanceof SelectDefaultCityActivity) {
            device.back(); // no location fix: the home tab offers its city list, which the user leaves
        }
        device.click("rl_mine");
        device.click("cl_header");
        device.click("title_right");
        // Switches the password screen to its e-mail form.
        device.click("ll_email_login_click");
        device.type("zet_email", "mei@example.com");
        device.type("zet_email_pwd", "mei12345");
        device.click("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity));
        device.click("rl_mine");
        assertEquals("Mei", text("tv_user_name"));
        // An e-mail login stores the user type "3" in preferences.
        assertEquals("3", com.norsaro.beauty.utils.PreferenceUtil.getString("userType"));
    }

    @Test
    public void switchingBetweenPhoneAndEmailLoginRechecksTheLoginButton() {
        openLoginFromMine();
        device.click("title_right");
        device.type("zet_pwd_phone", "13800000001");
        device.type("zet_pwd", "abc12345");
        assertTrue(device.find("tv_next").isEnabled());
        device.click("ll_email_login_click");
        // Switching forms rechecks the button against the form now shown.
        assertFalse(device.find("tv_next").isEnabled()); // the e-mail form is still empty
        device.click("ll_pwd_login_tv");
        // Going back to the phone form enables the button again, since its fields kept their text.
        assertTrue(device.find("tv_next").isEnabled());
    }

    @Test
    public void thirdPartySignInFailsAndTheScreenStaysUsable() {
        openLoginFromMine();
        device.click("iv_weChat");
        // The WeChat sign-in fails with the generic error toast and leaves the screen open.
        assertEquals(device.top().getString(R.string.txt_error), device.lastToast());
        assertTrue(device.top() instanceof LoginZhActivity);
        assertFalse(MyApplication.getInstance().isLogined());

        // The code login still works afterwards: the countdown starts.
        device.type("zet_code_phone", newPhone());
        device.click("tv_get_code");
        assertEquals("60s", text("tv_get_code"));
    }

    @Test
    public void anAnswerWithCodeMinusOneLogsOutAndOpensTheLogin() {
        UserBean stale = new UserBean();
        stale.setId("u1");
        // The token is one the backend rejects, so the account screen's request comes back with
        // code -1.
        stale.setToken("a-token-the-backend-does-not-know");
        stale.setPhone("13800000001");
        stale.setQualifications("0");
        MyApplication.getInstance().setLogined(true, stale);

        device.start(new Intent(RuntimeEnvironment.getApplication(), AccountManagementActivity.class));
        // That answer logs the user out and brings up the login screen in place of the account
        // screen.
        assertTrue(device.waitUntil(() -> device.top() instanceof LoginZhActivity));
        assertFalse(MyApplication.getInstance().isLogined());
    }
}
