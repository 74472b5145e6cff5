/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface: reading the logged-in
 * user's token, opening a URL in WebActivity, starting a QR scan whose result is posted back to a
 * named script function, and reporting a fixed status bar height. The context from the constructor
 * starts activities and scans, while the stored WebView receives scan results; neither is replaced
 * after construction.
 */
package com.norsaro.beauty.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.norsaro.beauty.MyApplication;
import com.norsaro.beauty.utils.QrCodeUtils;
import com.norsaro.beauty.view.activity.WebActivity;

import org.json.JSONObject;

/**
 * @Desc js交互类
 */
public class MyJavascriptInterface {

    private Context context;

    private WebView mWebView;


    public MyJavascriptInterface(Context context, WebView webView) {
        this.context = context;
        this.mWebView = webView;
    }

    @JavascriptInterface
    public void getToken() {
    }

    /**
     * 获取用户token
     */
    @JavascriptInterface
    public String getUserToken() {
        // When nobody is logged in, this returns an empty string rather than null.
        if(MyApplication.getInstance().isLogined()){
            return MyApplication.getInstance().getLoginUser().getToken();
        }
        return "";
    }

    /**
     * 跳转去web
     *
     * @param data 地址
     */
    @JavascriptInterface
    public void toWebUrl(String data) {
        // Behaves exactly like openWebview: the given string is passed on unchanged as the url
        // extra.
        context.startActivity(new Intent(context, WebActivity.class)
                .putExtra("url", data));
    }


    /**
     * 跳转去web
     *
     * @param data 地址
     */
    @JavascriptInterface
    public void openWebview(String data) {
        context.startActivity(new Intent(context, WebActivity.class)
                .putExtra("url", data));
    }


    /**
     * Expects a JSON string such as {"FN":"onScan"}, where FN names the script function that will
     * receive the result. If the JSON is malformed or has no FN key, the exception is caught and
     * printed, and no scan starts.
     */
    @JavascriptInterface
    public void toScan(String FN) {
        try {
            JSONObject fN = new JSONObject(FN);
            String fn = fN.getString("FN");

            QrCodeUtils.startScan(context, new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("toScanCode", result);
                        // 以转义后的字符串字面量传入，防止扫码内容注入脚本
                        String url = fn + "(" + JSONObject.quote(json.toString()) + ")";
                        // For example, FN "onScan" and scan result abc evaluate
                        // onScan("{\"toScanCode\":\"abc\"}"), so the function receives one JSON
                        // string; no result callback is needed.
                        mWebView.evaluateJavascript(url, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public int statusBarHeight() {
        // Returns the constant 31 whatever the device or actual bar.
        return 31;
    }
}
