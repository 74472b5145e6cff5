/*
 * Tests the login state stored in preferences and HttpResponsePretreatment's handling of answer
 * codes. The first test saves a user through setLogined and reads it back through a new
 * MyApplication instance, then logs out and checks that the stored state is cleared. The second
 * test feeds answers with code 0, 1 and -1 and checks the return value, the toast, the logout and
 * the login screen that opens.
 */
package com.norsaro.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norsaro.beauty.bean.HttpResponse;
import com.norsaro.beauty.bean.UserBean;
import com.norsaro.beauty.data.net.HttpResponsePretreatment;
import com.norsaro.beauty.utils.PreferenceUtil;
import com.norsaro.beauty.view.activity.LoginZh3Activity;
import com.norsaro.beauty.view.activity.LoginZhActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The stored login state and how answers' codes are pretreated.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    /**
     * A user with every field set, so the read-back can show that each field survives storage.
     */
    private static UserBean user() {
        UserBean user = new UserBean();
        user.setId("u1");
        user.setToken("t1");
        user.setPhone("13800000001");
        user.setNickName("Ann");
        user.setGrade(3);
        user.setQualifications("2");
        user.setGender(1);
        user.setUserType("1");
        return user;
    }

    @Test
    public void loginIsStoredAndReadBackOnTheNextStart() {
        MyApplication.getInstance().setLogined(true, user());

        // A fresh MyApplication keeps no user in memory, so this user can only come from what
        // setLogined stored.
        UserBean stored = new MyApplication().getLoginUser();
        assertEquals("u1", stored.getId());
        assertEquals("t1", stored.getToken());
        assertEquals(3, stored.getGrade());
        assertEquals("2", stored.getQualifications());
        assertEquals(1, stored.getGender());

        MyApplication.getInstance().setLogined(false, null);
        assertFalse(MyApplication.getInstance().isLogined());
        // Logging out leaves the stored userId as an empty string, not a removed key.
        assertEquals("", PreferenceUtil.getString("userId"));
        assertNull(new MyApplication().getLoginUser());
    }

    @Test
    public void codesZeroErrorAndNotLoggedIn() {
        HttpResponse<String> ok = new HttpResponse<>();
        ok.setCode(0);
        // Code 0 is the only code for which the pretreatment returns true.
        assertTrue(HttpResponsePretreatment.pretreatToast(ok));

        HttpResponse<String> error = new HttpResponse<>();
        error.setCode(1);
        error.setMsg("wrong password");
        assertFalse(HttpResponsePretreatment.pretreatToast(error));
        // Any other code returns false and shows the answer's message as a toast.
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());

        // The user is logged in first, so the logout caused by code -1 can be seen.
        MyApplication.getInstance().setLogined(true, user());
        HttpResponse<String> loggedOut = new HttpResponse<>();
        loggedOut.setCode(-1);
        assertFalse(HttpResponsePretreatment.pretreatToast(loggedOut));
        assertFalse(MyApplication.getInstance().isLogined());
        // Code -1 logs the user out and starts LoginZh3Activity; getNextStartedActivity consumes
        // that intent.
        Intent login = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(LoginZh3Activity.class.getName(), login.getComponent().getClassName());

        // With 3 as the first argument, the same code -1 opens LoginZhActivity instead.
        assertFalse(HttpResponsePretreatment.pretreatToast(3, loggedOut));
        assertEquals(LoginZhActivity.class.getName(),
                shadowOf(MyApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }
}
