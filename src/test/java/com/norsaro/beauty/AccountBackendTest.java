/*
 * Drives LoginModel's requests end to end. It asks for a registration code, reads that code back
 * from Device.server() and registers with it. It then logs in by password, once with the right
 * password and once with a wrong one. call() turns each callback-style request into a returned
 * response and fails the test on a network error or when no answer comes.
 */
package com.norsaro.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.norsaro.beauty.bean.HttpResponse;
import com.norsaro.beauty.bean.UserBean;
import com.norsaro.beauty.callback.BaseCallBack;
import com.norsaro.beauty.model.LoginModel;
import com.norsaro.beauty.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The app's own models against the stand-in backend, pointed at it through the host setting.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBackendTest {

    private final Device device = new Device();

    /**
     * The single-element arrays let the anonymous callback store results that the enclosing method
     * reads afterwards. success fills answer and networkerror sets failed, and device.waitUntil
     * polls until one of them is set.
     */
    private <T> HttpResponse<T> call(Consumer<BaseCallBack<HttpResponse<T>>> request) {
        Object[] answer = new Object[1];
        boolean[] failed = new boolean[1];
        request.accept(new BaseCallBack<HttpResponse<T>>() {
            @Override
            public void success(HttpResponse<T> t) {
                answer[0] = t;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void networkerror() {
                failed[0] = true;
            }
        });
        // The first assertion catches neither callback firing; the second separates a network
        // error from a success.
        assertTrue("no answer", device.waitUntil(() -> answer[0] != null || failed[0]));
        assertTrue("network error", answer[0] != null);
        @SuppressWarnings("unchecked")
        HttpResponse<T> response = (HttpResponse<T>) answer[0];
        return response;
    }

    @Test
    public void registerWithTheIssuedCodeThenLogInAndAWrongPasswordIsRefused() {
        LoginModel model = new LoginModel();
        // Builds an 11-digit number from a fixed 7-digit prefix and the last four digits of
        // nanoTime, for example 1390000 + 0427, so repeated runs rarely reuse a registered phone.
        String phone = "1390000" + String.format("%04d", (int) (System.nanoTime() % 10000));
        HttpResponse<String> sent = call(cb -> model.getCode("+86", phone, MD5Utils.md5(phone), "reg", cb));
        assertEquals(Integer.valueOf(0), sent.getCode());
        // The code is read from the server's own record, keyed by phone, rather than from an SMS;
        // null would mean no code was issued.
        String code = Device.server().lastCode(phone);
        assertNotNull(code);

        JSONObject json = new JSONObject();
        json.put("password", "pass1234");
        json.put("phone", phone);
        json.put("reg", "+86");
        json.put("smsCode", code);
        json.put("source", 3);
        // Registration takes a raw JSON body, while password login below takes a map.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toJSONString());
        HttpResponse<UserBean> registered = call(cb -> model.register(body, cb));
        assertEquals(Integer.valueOf(0), registered.getCode());
        assertNotNull(registered.getData().getToken());

        HashMap<String, Object> login = new HashMap<>();
        login.put("phone", phone);
        login.put("password", "pass1234");
        login.put("reg", "+86");
        HttpResponse<UserBean> ok = call(cb -> model.pwdLogin(login, cb));
        assertEquals(Integer.valueOf(0), ok.getCode());
        assertEquals(phone, ok.getData().getPhone());

        // The same map is reused with only the password changed, so the refusal comes from the
        // password alone. The server must answer with a nonzero code and a message, not a network
        // error.
        login.put("password", "nope");
        HttpResponse<UserBean> refused = call(cb -> model.pwdLogin(login, cb));
        assertTrue(refused.getCode() != 0);
        assertNotNull(refused.getMsg());
    }
}
