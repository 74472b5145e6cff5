/*
 * Static helpers for screen shape, HTML text and keep-screen-on; each works only on the context or
 * activity passed in and keeps no state.
 */
package com.norsaro.beauty.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.WindowManager;

/**
 * 界面相关工具类
 */
public class UiUtils {

    //是否全面屏：屏幕长宽比不小于 1.97
    public static boolean isAllScreenDevice(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        // The real size includes system bars, and taking min and max makes the test independent of
        // orientation: 1080x2340 gives 2340/1080 ≈ 2.17, which is true, while 1080x1920 gives ≈
        // 1.78, which is false.
        float width = Math.min(point.x, point.y);
        float height = Math.max(point.x, point.y);
        return width > 0 && height / width >= 1.97f;
    }

    //html文本
    public static Spanned setHtmlText(String html) {
        // Null becomes empty text; from API 24 the flagged overload is used, and older releases
        // fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html == null ? "" : html);
    }

    //屏幕常亮开关
    public static void theScreenIsAlwaysOn(Activity activity, boolean open) {
        if (open) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
