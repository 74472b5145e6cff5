/*
 * WebView subclass from the com.tencent.smtt.sdk package whose three constructors only pass
 * through, so it can be built in code or inflated from XML with attributes and a style.
 */
package com.norsaro.beauty.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 应用内网页容器使用的 X5 WebView
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
