/*
 * Exercises the profile and feedback screens with a freshly registered account in each test,
 * checking edits in the server's JSON data and, after logging in again, on screen. call() turns an
 * app model request that takes a BaseCallBack into a blocking return value. newUserLoggedIn chains
 * a code request, registration and password login through call(). photos() writes PNGs to a temp
 * folder and publishes it through the "picker.dir" system property for the image picker. The
 * @After hook logs out and clears that property, so each test starts logged out with no picker
 * folder.
 */
package com.norsaro.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norsaro.beauty.bean.HttpResponse;
import com.norsaro.beauty.bean.UserBean;
import com.norsaro.beauty.callback.BaseCallBack;
import com.norsaro.beauty.model.LoginModel;
import com.norsaro.beauty.utils.MD5Utils;
import com.norsaro.beauty.view.activity.FeedBackActivity;
import com.norsaro.beauty.view.activity.PersonalActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Editing the profile and sending feedback, from the mine tab, logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFeedbackTest {

    private final Device device = new Device();

    @After
    public void logOut() {
        // Clears the app-wide login that logIn stored; without this the next test would start
        // already logged in.
        MyApplication.getInstance().setLogined(false, null);
        System.clearProperty("picker.dir");
    }

    /**
     * Passes the request a callback that records only the data from a successful response, then
     * waits until one answer arrives, failing with "no answer" otherwise. onCompleted and
     * networkerror do nothing, so a network error surfaces as that timeout. A success whose data
     * is null still adds null and ends the wait.
     */
    private <T> T call(Consumer<BaseCallBack<HttpResponse<T>>> request) {
        List<T> answer = new ArrayList<>();
        request.accept(new BaseCallBack<HttpResponse<T>>() {
            @Override
            public void success(HttpResponse<T> t) {
                answer.add(t.getData());
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void networkerror() {
            }
        });
        assertTrue("no answer", device.waitUntil(() -> !answer.isEmpty()));
        return answer.get(0);
    }

    /** A new account registered with the issued code, logged in with its password; the app stores the user. */
    private String newUserLoggedIn() {
        LoginModel model = new LoginModel();
        // The phone is built from the last four digits of nanoTime, zero-padded. For example, a
        // remainder of 42 gives "0042" and the phone 13700000042.
        String phone = "1370000" + String.format("%04d", (int) (System.nanoTime() % 10000));
        // The returned data is ignored. The request only has to make the server issue a code,
        // which lastCode(phone) reads back for the registration body.
        this.<String>call(cb -> model.getCode("+86", phone, MD5Utils.md5(phone), "reg", cb));
        JSONObject json = new JSONObject();
        json.put("password", "pass1234");
        json.put("phone", phone);
        json.put("reg", "+86");
        json.put("smsCode", Device.server().lastCode(phone));
        json.put("source", 3);
        // The password matches the fixed "pass1234" that logIn sends, so any account made here can
        // be logged into again later.
        this.<UserBean>call(cb -> model.register(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toJSONString()), cb));
        logIn(phone);
        return phone;
    }

    private void logIn(String phone) {
        HashMap<String, Object> login = new HashMap<>();
        login.put("phone", phone);
        login.put("password", "pass1234");
        login.put("reg", "+86");
        UserBean user = this.<UserBean>call(cb -> new LoginModel().pwdLogin(login, cb));
        // Stores the user the way the app does after login; the screens then read it from
        // MyApplication.
        MyApplication.getInstance().setLogined(true, user);
    }

    /**
     * Linear scan of the server's accounts by phone. It returns the live object, or null if no
     * account matches.
     */
    private static JsonObject account(String phone) {
        for (JsonElement a : Device.server().data().getAsJsonArray("accounts")) {
            if (phone.equals(a.getAsJsonObject().get("phone").getAsString())) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static String field(JsonObject o, String name) {
        // A missing field reads as "", so waitUntil conditions such as isEmpty or startsWith can
        // poll before the server has written the field.
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    /** A folder holding the given number of photos, for the picker stand-in. */
    private static File photos(int count) throws Exception {
        // Each image is 400x300 and filled with the colour (40*i, 120, 200). For example, i=1
        // gives red 40. A count above 7 pushes red past 255, and the Color constructor throws
        // IllegalArgumentException.
        File dir = Files.createTempDirectory("photos").toFile();
        for (int i = 0; i < count; i++) {
            BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new Color(40 * i, 120, 200));
            g.fillRect(0, 0, 400, 300);
            g.dispose();
            ImageIO.write(image, "png", new File(dir, "photo" + i + ".png"));
        }
        // The property stays set until logOut clears it after the test.
        System.setProperty("picker.dir", dir.getPath());
        return dir;
    }

    /**
     * Collects every NumberPicker in depth-first order. Callers index the result, so this order
     * decides which picker is the year and which is the month.
     */
    private static List<NumberPicker> pickers(View v, List<NumberPicker> into) {
        if (v instanceof NumberPicker) {
            into.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    private static List<NumberPicker> dialogPickers() {
        // Relies on the picker dialog that the preceding click opened being the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return pickers(dialog.getWindow().getDecorView(), new ArrayList<>());
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void avatarNicknameGenderEducationAndBirthdayAreSavedAndShownAgainAfterARestart() throws Exception {
        String phone = newUserLoggedIn();
        photos(1);
        device.start(new Intent(MyApplication.getInstance(), PersonalActivity.class));

        device.click("ll_header");
        device.click("从相册选择");
        // The upload is complete once the account has a headerImageUrl. The URL must then end with
        // "/" plus the key of some stored ossObjects entry.
        assertTrue("avatar uploaded", device.waitUntil(() -> !field(account(phone), "headerImageUrl").isEmpty()));
        String avatar = field(account(phone), "headerImageUrl");
        boolean stored = false;
        for (JsonElement o : Device.server().data().getAsJsonArray("ossObjects")) {
            // |= keeps stored true once any key has matched.
            stored |= avatar.endsWith("/" + o.getAsJsonObject().get("key").getAsString());
        }
        assertTrue("the bucket keeps the avatar", stored);

        device.click("ll_nick_name");
        device.type("et_name", "Ada");
        device.click("tv_select");
        assertTrue(device.waitUntil(() -> "Ada".equals(field(account(phone), "nickName"))));

        device.click("ll_sex");
        device.click("女");
        assertTrue(device.waitUntil(() -> "2".equals(field(account(phone), "gender"))));

        device.click("ll_education_grade");
        NumberPicker education = dialogPickers().get(0);
        // Picker value 5 is saved as qualifications "6" on the server and shown as 本科 after the
        // next login.
        education.setValue(5);
        device.click("确定");
        assertTrue(device.waitUntil(() -> "6".equals(field(account(phone), "qualifications"))));

        device.click("ll_age");
        List<NumberPicker> birthday = dialogPickers();
        // The year is 1995 and the month picker value is 3. The server value must start with
        // 1995-03-01, the first of that month.
        birthday.get(0).setValue(1995);
        birthday.get(1).setValue(3);
        device.click("确定");
        assertTrue(device.waitUntil(() -> field(account(phone), "birthday").startsWith("1995-03-01")));

        // a restart: the user logs in again and opens the profile
        device.back();
        MyApplication.getInstance().setLogined(false, null);
        logIn(phone);
        device.start(new Intent(MyApplication.getInstance(), PersonalActivity.class));
        assertEquals("Ada", text("tv_nick_name"));
        assertEquals("女", text("tv_sex"));
        assertEquals("本科", text("tv_education_grade"));
        assertEquals("1995-03", text("tv_age"));
        assertEquals(avatar, MyApplication.getInstance().getLoginUser().getHeaderImageUrl());
    }

    @Test
    public void aBirthdayIsSavedAsMidnightOfTheFirstOfTheMonth() {
        String phone = newUserLoggedIn();
        device.start(new Intent(MyApplication.getInstance(), PersonalActivity.class));
        device.click("ll_age");
        List<NumberPicker> birthday = dialogPickers();
        birthday.get(0).setValue(1995);
        birthday.get(1).setValue(3);
        device.click("确定");
        assertTrue(device.waitUntil(() -> !field(account(phone), "birthday").isEmpty()));
        // The exact stored form: midnight of the first of the chosen month.
        assertEquals("1995-03-01 00:00:00", field(account(phone), "birthday"));
    }

    @Test
    public void feedbackWithTextTwoImagesAndAPhoneIsKeptByTheBackend() throws Exception {
        newUserLoggedIn();
        photos(2);
        device.start(new Intent(MyApplication.getInstance(), FeedBackActivity.class));
        device.click("fiv");
        // Two photos in the picker folder give an adapter count of three.
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) device.find("rl_photo")).getAdapter().getItemCount());
        device.type("edt_text", "The timetable is great");
        device.type("edt_phone", "13912345678");
        device.click("tv_commit");

        assertTrue(device.waitUntil(() -> feedback("The timetable is great") != null));
        JsonObject kept = feedback("The timetable is great");
        assertEquals("13912345678", field(kept, "phone"));
        // The server keeps the image URLs as one comma-separated string, so two photos give two
        // entries.
        String[] images = field(kept, "images").split(",");
        assertEquals(2, images.length);
        assertEquals("反馈成功，感谢您的意见", device.lastToast());
        // A successful send shows the toast and takes the feedback screen off the top of the
        // stack.
        assertFalse(device.top() instanceof FeedBackActivity);
    }

    @Test
    public void feedbackPhotosPickedBeforeAnotherScreenAreStillSent() throws Exception {
        newUserLoggedIn();
        // Each photo is overwritten with 800x600 random pixels, seeded by the file name's hash so
        // the content is repeatable. Pixels are filled row by row; for example, i=801 sets (1, 1).
        for (File f : photos(2).listFiles()) { // camera-sized photos, which the picker compresses
            BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
            java.util.Random noise = new java.util.Random(f.getName().hashCode());
            for (int i = 0; i < 800 * 600; i++) {
                image.setRGB(i % 800, i / 800, noise.nextInt());
            }
            ImageIO.write(image, "png", f);
        }
        device.start(new Intent(MyApplication.getInstance(), FeedBackActivity.class));
        device.click("fiv");
        // The picked photos must survive the feedback screen going to the background and coming
        // back.
        device.start(new Intent(MyApplication.getInstance(), PersonalActivity.class)); // another screen, then back
        device.back();
        device.type("edt_text", "Sent after a look at the profile");
        device.click("tv_commit");
        assertTrue(device.waitUntil(() -> feedback("Sent after a look at the profile") != null));
        assertEquals(2, field(feedback("Sent after a look at the profile"), "images").split(",").length);
    }

    @Test
    public void anEmptyNicknameCannotBeConfirmedAndEmptyFeedbackIsNotSent() {
        newUserLoggedIn();
        device.start(new Intent(MyApplication.getInstance(), PersonalActivity.class));
        device.click("ll_nick_name");
        // The confirm button is disabled while the name is empty, enabled once text is typed, and
        // disabled again when the text is cleared.
        assertFalse(device.find("tv_select").isEnabled());
        device.type("et_name", "Bo");
        assertTrue(device.find("tv_select").isEnabled());
        device.type("et_name", "");
        assertFalse(device.find("tv_select").isEnabled());
        // The nickname dialog is closed before moving on to the feedback screen.
        ShadowDialog.getLatestDialog().dismiss();

        // The "feedback" array may not exist before the first submission, so it counts as 0 then.
        int before = Device.server().data().has("feedback") ? Device.server().data().getAsJsonArray("feedback").size() : 0;
        device.start(new Intent(MyApplication.getInstance(), FeedBackActivity.class));
        // Whitespace-only text counts as empty: it shows the toast, and after a one-second pass
        // the server count is unchanged.
        device.type("edt_text", "   ");
        device.click("tv_commit");
        assertEquals("请输入内容", device.lastToast());
        device.pass(1);
        assertEquals(before, Device.server().data().has("feedback") ? Device.server().data().getAsJsonArray("feedback").size() : 0);
        // The feedback screen stays open after the rejected send.
        assertNotNull(device.find("tv_commit"));
    }

    /**
     * Returns the first feedback record whose content matches exactly. It returns null when there
     * is no "feedback" array or no match.
     */
    private static JsonObject feedback(String content) {
        if (!Device.server().data().has("feedback")) {
            return null;
        }
        for (JsonElement f : Device.server().data().getAsJsonArray("feedback")) {
            if (content.equals(field(f.getAsJsonObject(), "content"))) {
                return f.getAsJsonObject();
            }
        }
        return null;
    }
}
