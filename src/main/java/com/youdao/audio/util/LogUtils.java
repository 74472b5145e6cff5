/*
 * Debug logging gated by the mutable static DEBUG flag; null messages print as "null".
 */
package com.youdao.audio.util;

import android.util.Log;

public class LogUtils {

    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
