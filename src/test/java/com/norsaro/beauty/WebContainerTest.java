/*
 * Tests the web container: WebActivity opened with a url extra, and the WebViewFragment in the
 * workbench tab. The assertions cover the address the app builds from the url, the bridge's
 * answers through Device.js, the file chooser, sharing, scanning, saving an image, and opening
 * native screens. logIn, openPage and webView are package-visible static helpers, and find walks
 * the view tree for the first WebView. The expected addresses carry userID and token only when
 * logged in and only for the app's own pages; another site's page also gets an empty token from
 * getUserToken.
 */
package com.norsaro.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.norsaro.beauty.bean.UserBean;
import com.norsaro.beauty.data.Common;
import com.norsaro.beauty.utils.QrCodeUtils;
import com.norsaro.beauty.view.activity.MainActivity;
import com.norsaro.beauty.view.activity.PlannerListActivity;
import com.norsaro.beauty.view.activity.SearchSpaceActivity;
import com.norsaro.beauty.view.activity.SelectCityActivity;
import com.norsaro.beauty.view.activity.WebActivity;
import com.norsaro.beauty.view.fragment.WebViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The web container (WebActivity and its "app" bridge, the workbench's WebViewFragment) against the stand-in
 * backend's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    private final Device device = new Device();

    /** Logs in with the password as the login screen's model does and stores the user as the app does. */
    static UserBean logIn(Device device, String reg, String phone, String password) {
        // Returns the stored UserBean, whose id and token the tests compare with the page and the
        // server's data.
        return device.logIn(reg, phone, password);
    }

    static Activity openPage(Device device, String url) {
        // Settles before returning, so the page has loaded and its first scripts have run before
        // callers inspect it.
        Activity web = device.start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url));
        device.settle();
        return web;
    }

    static WebView webView(Activity activity) {
        // Starts at the decor view, so the search also reaches WebViews inside fragments.
        return find(activity.getWindow().getDecorView());
    }

    private static WebView find(View v) {
        // Depth-first; returns the first WebView found, or null.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void courseDetailLoadsAndALiveReplayRecordsTheBrowse() throws Exception {
        UserBean user = logIn(device, "+86", "13800000001", "abc12345");
        Activity web = openPage(device, Common.productDetaisUrl("p3", 2));

        // The error layer is GONE and the latest dialog is no longer showing, so the page loaded
        // without error.
        assertEquals(View.GONE, web.findViewById(R.id.ll_error_page).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(webView(web)).getLastEvaluatedJavascript().startsWith("initGTESDK("));
        // The bridge hands this page the logged-in user's token.
        assertEquals(user.getToken(), device.js("getUserToken", ""));

        // A replay request for video v3 of product p3. Afterwards the server's browse list must
        // hold an entry for p3 with this user's id.
        device.js("toLive", "{\"type\":2,\"vid\":\"v3\",\"productId\":\"p3\",\"txt\":\"English Grammar Online\"}");
        boolean browsed = false;
        for (com.google.gson.JsonElement b : Device.server().data().getAsJsonArray("browse")) {
            JsonObject o = b.getAsJsonObject();
            // The |= keeps browsed true once any entry matches.
            browsed |= o.get("productId").getAsString().equals("p3") && o.get("userId").getAsString().equals(user.getId());
        }
        assertTrue(browsed);
    }

    @Test
    public void theUrlCarriesTheAppParametersAndTheUserOnlyWhenLoggedIn() {
        openPage(device, Common.productDetaisUrl("p1", 2));
        String out = device.pageUrl();
        // Logged out, the product url already has a query, so the app parameters follow with &,
        // and neither userID nor token is added.
        assertTrue(out, out.startsWith(Common.productDetaisUrl("p1", 2) + "&statusBarHeight=31.0&terminal=Android&appRegion=cn&lang="));
        assertFalse(out.contains("userID=") || out.contains("token="));

        UserBean user = logIn(device, "+86", "13800000001", "abc12345");
        openPage(device, Common.userWorkbench());
        String in = device.pageUrl();
        // The user workbench address has no query of its own, so the parameters start with ?. With
        // a login, the address ends with userID, loginPhone and the token.
        assertTrue(in, in.startsWith(Common.userWorkbench() + "?statusBarHeight=31.0&terminal=Android"));
        assertTrue(in, in.endsWith("&userID=u1&loginPhone=13800000001&token=" + user.getToken()));
    }

    /** A page of another site gets neither the user in its address nor the token from the bridge. */
    @Test
    public void anotherSitesPageGetsNeitherTheUserNorTheToken() throws Exception {
        logIn(device, "+86", "13800000001", "abc12345");
        openPage(device, "https://elsewhere.example/page");
        // Another site gets the same app parameters and locale but no user fields.
        assertEquals("https://elsewhere.example/page?statusBarHeight=31.0&terminal=Android&appRegion=cn&lang="
                + MyApplication.getInstance().getLocal(), device.pageUrl());
        // The bridge gives this page an empty string instead of the token.
        assertEquals("", device.js("getUserToken", ""));
    }

    /** A page's video input opens the gallery's videos, and the gallery's answer (none here) goes back to the page. */
    @Test
    public void aVideoInputOpensTheGalleryAndThePageGetsItsAnswer() {
        Activity web = openPage(device, Common.productDetaisUrl("p1", 2));
        com.tencent.smtt.sdk.WebView page = web.findViewById(R.id.webView);
        boolean[] answered = new boolean[1];
        // The request accepts video only and has no capture. The callback only records that the
        // page received an answer.
        page.getWebChromeClient().onShowFileChooser(page, value -> answered[0] = true,
                new com.tencent.smtt.sdk.WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[] {"video/*"}; }
                    @Override public boolean isCaptureEnabled() { return false; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return null; }
                });
        device.settle(); // the user allows storage and camera, and the gallery has no video to give

        // The started request must target the external video content URI. asked is null when
        // nothing was started for a result, which fails the check.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(web).peekNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, asked == null ? null : asked.intent.getData());
        assertTrue(answered[0]);
    }

    @Test
    public void shareFailsThroughShareSdkAndCopyLinkCopies() throws Exception {
        Activity web = openPage(device, Common.productDetaisUrl("p1", 2));
        // The share payload as a page sends it; its shareUrl is what copying the link must put on
        // the clipboard.
        String share = "{\"title\":\"Kids Speaking\",\"txt\":\"Try it\",\"shareUrl\":\"" + Common.productDetaisUrl("p1", 2) + "\",\"imageUrl\":\"\"}";

        device.js("toShare", share);
        // Sharing through this entry fails in the test, and the toast reads share_failed.
        device.click("微信");
        assertEquals(web.getString(R.string.share_failed), device.lastToast());

        device.js("toShare", share);
        device.click("复制链接");
        assertEquals(web.getString(R.string.copy_sucess), device.lastToast());
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Common.productDetaisUrl("p1", 2), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bridgeScansSavesImagesAndOpensTheAppsScreens() throws Exception {
        Activity web = openPage(device, Common.productDetaisUrl("p1", 2));

        File qr = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(qr)) {
            // Writes a QR code for ROOM-42 to the PNG that the scan bridge reads through
            // scan.image. The text comes back to the page through navtiveApp.scanCallback, in
            // quotes.
            QrCodeUtils.createQRCode("ROOM-42").compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("scan.image", qr.getPath());
        device.js("toScan", "[\"\",\"\"]");
        assertEquals("navtiveApp.scanCallback(\"ROOM-42\")", shadowOf(webView(web)).getLastEvaluatedJavascript());

        // The toast is the save_image text followed by the saved file's path. The path is cut out
        // after that prefix, and the file must be non-empty.
        device.js("downloadFile", "[\"base64\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC\"]");
        String saved = device.lastToast().substring(web.getString(R.string.save_image).length());
        assertTrue(saved, new File(saved).length() > 0);

        // Each bridge call opens its native screen, and back returns to the page before the next
        // call.
        device.js("toSelectCity", "");
        assertTrue(device.top() instanceof SelectCityActivity);
        device.back();
        device.js("toPlannerList", "[1]");
        assertTrue(device.top() instanceof PlannerListActivity);
        device.back();
        // a space search without the time the screen shows
        device.js("toSpaceSearchList", "{\"name\":\"Studio\",\"timeType\":0}");
        assertTrue(device.top() instanceof SearchSpaceActivity);
    }

    @Test
    public void merchantWorkbenchLoadsInTheWorkTabAndHearsLogins() throws Exception {
        UserBean merchant = logIn(device, "+886", "0912345678", "mei12345");
        Activity main = device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        device.settle();
        // The home tab may open its city list first; backing out of it lets the tab click reach
        // MainActivity.
        if (device.top() instanceof com.norsaro.beauty.view.activity.SelectDefaultCityActivity) {
            device.back(); // no location fix: the home tab offers its city list, which the user leaves
        }
        // This switches to the work tab, which hosts the WebViewFragment.
        device.click("rl_work");

        WebView web = webView(main);
        assertNotNull(web);
        assertTrue(device.pageUrl().startsWith(Common.merchantWorkbench() + "?"));
        assertEquals(merchant.getToken(), device.js("getUserToken", ""));
        // a link to another site opens outside, away from the bridge; the app's own pages stay
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Common.merchantWorkbench()));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/"));
        assertEquals("https://elsewhere.example/", shadowOf(main).getNextStartedActivity().getDataString());
        // The fragment sits in the child fragment manager of one of the activity's fragments. If
        // several match, the last is kept; if none does, the field stays null.
        WebViewFragment fragment = null;
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof WebViewFragment) {
                    fragment = (WebViewFragment) c;
                }
            }
        }
        // The fragment must be registered on EventBus so that login events reach it.
        assertTrue(EventBus.getDefault().isRegistered(fragment));
    }
}
