/*
 * Drives the cashier-desk web page through its JavaScript payment calls under Robolectric and
 * checks the toast, the top activity and the order's status in the test server's data. Each test
 * logs in and opens the page through WebContainerTest's helpers, then calls a bridge method by
 * name with device.js. install() puts a payment app's package on the shadow package manager so a
 * test can get past the not-installed branch, and weChatAnswers() plays WeChat's reply into
 * WXPayEntryActivity. orderStatus() reads the order back from Device.server(); 1 is the status
 * every failed-payment test expects to find afterwards.
 */
package com.norsaro.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braintreepayments.api.BraintreeFragment;
import com.google.gson.JsonObject;
import com.norsaro.beauty.data.Common;
import com.norsaro.beauty.view.activity.PaymentResultActivity;
import com.norsaro.beauty.view.activity.WebActivity;
import com.norsaro.education.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Paying an order from a web page (WeChat, Alipay, PayPal) and the payment result screen. No payment service exists
 * here: the order stays unpaid and the page says so.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPaymentTest {

    /**
     * Carries every field of a WeChat pay request plus the order id o1, unlike the appid-only
     * object the first test sends, which yields the order error toast instead of reaching WeChat.
     */
    private static final String WECHAT_ORDER = "{\"id\":\"o1\",\"appid\":\"wx0\",\"partnerid\":\"p\",\"prepayid\":\"pp\","
            + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}";

    /**
     * JUnit builds a fresh test instance for each test method, so each test gets its own Device in
     * this field.
     */
    private final Device device = new Device();

    /** A package of that name is on the device (no payment service behind it). */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature("00")};
        // Registers the package with Robolectric's shadow package manager, so lookups of that name
        // succeed for the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** WeChat's answer to a pay request, delivered to the app's WXPayEntryActivity as WeChat delivers it. */
    private void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes errCode and the other response fields into the bundle, which becomes the
        // intent's extras below.
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The checksum extra is computed from the same content, SDK version and package name as
        // the other _mmessage extras, so changing any one of those three means changing the
        // matching argument there too.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        device.start(intent);
        device.settle();
    }

    /**
     * Linear scan of the server's orders array by id; an id that is not there throws
     * AssertionError carrying the id, so a wrong id fails the test instead of giving a default
     * status.
     */
    private static int orderStatus(String id) {
        for (com.google.gson.JsonElement e : Device.server().data().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id)) {
                return o.get("orderStatus").getAsInt();
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Three branches on one page: with WeChat absent the bridge toasts the missing-app message;
     * once installed, the appid-only order gives order_message_error; a full order answered with
     * user-cancel gives payment_failure, keeps the web page on top and leaves o1 at status 1.
     */
    @Test
    public void weChatWithoutTheAppOrCancelledInItLeavesTheOrderUnpaid() throws Exception {
        WebContainerTest.logIn(device, "+86", "13800000001", "abc12345");
        Activity web = WebContainerTest.openPage(device, Common.cashierDesk("SN1001", "u1"));

        device.js("weChatPayOrder", WECHAT_ORDER);
        assertEquals("您未安装微信", device.lastToast());

        // Installing only after the first call is what makes that call take the not-installed
        // branch.
        install("com.tencent.mm");
        device.js("weChatPayOrder", "{\"appid\":\"wx0\"}");
        assertEquals(web.getString(R.string.order_message_error), device.lastToast());
        device.js("weChatPayOrder", WECHAT_ORDER);
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(web.getString(R.string.payment_failure), device.lastToast());
        assertTrue(device.top() instanceof WebActivity);
        assertEquals(1, orderStatus("o1"));
    }

    /**
     * An ERR_OK answer replaces the page with PaymentResultActivity for o1; the price is awaited
     * with waitUntil rather than read at once, and must end in CNY1200.00.
     */
    @Test
    public void weChatPaidOpensTheResultScreen() throws Exception {
        WebContainerTest.logIn(device, "+86", "13800000001", "abc12345");
        WebContainerTest.openPage(device, Common.cashierDesk("SN1001", "u1"));
        install("com.tencent.mm");
        device.js("weChatPayOrder", WECHAT_ORDER);

        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        Activity result = device.top();
        assertTrue(result instanceof PaymentResultActivity);
        assertEquals("o1", result.getIntent().getStringExtra("orderId"));
        assertTrue(device.waitUntil(() -> ((TextView) result.findViewById(R.id.tv_price)).getText().toString().endsWith("CNY1200.00")));
    }

    /**
     * Follows the WeChat test's three branches with Alipay's package name; the failure toast after
     * the full order is awaited with waitUntil, while the earlier toasts are read at once.
     */
    @Test
    public void aliPayAnswersNotPaidAndThePageSaysSo() throws Exception {
        WebContainerTest.logIn(device, "+86", "13800000001", "abc12345");
        Activity web = WebContainerTest.openPage(device, Common.cashierDesk("SN1001", "u1"));

        device.js("AliPayOrder", "{\"orders\":{\"id\":\"o1\"},\"responseBody\":\"app_id=0&biz_content=%7B%7D\"}");
        assertEquals("您未安装支付宝", device.lastToast());

        install("com.eg.android.AlipayGphone");
        // This request has no orders field, which is enough to get order_message_error rather than
        // a payment attempt.
        device.js("AliPayOrder", "{\"responseBody\":\"app_id=0\"}");
        assertEquals(web.getString(R.string.order_message_error), device.lastToast());
        device.js("AliPayOrder", "{\"orders\":{\"id\":\"o1\"},\"responseBody\":\"app_id=0&biz_content=%7B%7D\"}");
        assertTrue(device.waitUntil(() -> web.getString(R.string.payment_failure).equals(device.lastToast())));
        assertTrue(device.top() instanceof WebActivity);
        assertEquals(1, orderStatus("o1"));
    }

    @Test
    public void payPalIsNotEnabledForTheMerchantAndThePageIsUsableAgain() throws Exception {
        WebContainerTest.logIn(device, "+86", "13800000001", "abc12345");
        Activity web = WebContainerTest.openPage(device, Common.cashierDesk("SN1001", "u1"));

        // Braintree takes the backend's client token, fetches the merchant's configuration and reports PayPal not enabled
        device.js("paypalPayOrder", "{\"id\":\"o1\",\"moneyOrder\":\"1200.00\"}");
        // The first PayPal call leaves a BraintreeFragment as the web activity's first fragment,
        // and the latest dialog must no longer be showing once the configuration step has
        // reported.
        assertTrue(((AppCompatActivity) web).getSupportFragmentManager().getFragments().get(0) instanceof BraintreeFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A second request without moneyOrder must also leave no dialog showing, the page on top
        // and o1 unpaid.
        device.js("paypalPayOrder", "{\"id\":\"o1\"}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(device.top() instanceof WebActivity);
        assertEquals(1, orderStatus("o1"));
    }

    /**
     * Opens PaymentResultActivity directly with order o3 and payType 3, without a payment; once
     * the price ends in CNY399.00, tv_order reads soon_learn, and clicking it opens a WebActivity
     * whose URL starts with the product detail URL for p3.
     */
    @Test
    public void paymentResultShowsTheOrderAndOpensTheCourse() {
        WebContainerTest.logIn(device, "+86", "13800000001", "abc12345");
        Activity result = device.start(new Intent(RuntimeEnvironment.getApplication(), PaymentResultActivity.class)
                .putExtra("orderId", "o3").putExtra("payType", 3));
        device.settle();
        assertTrue(device.waitUntil(() -> ((TextView) result.findViewById(R.id.tv_price)).getText().toString().endsWith("CNY399.00")));
        assertEquals(result.getString(R.string.soon_learn), ((TextView) result.findViewById(R.id.tv_order)).getText().toString());

        device.click("tv_order");
        assertTrue(device.top() instanceof WebActivity);
        assertTrue(device.pageUrl().startsWith(Common.productDetaisUrl("p3", 2)));
    }
}
