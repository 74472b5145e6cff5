/*
 * Shows short toasts through one shared Toast built on the application context. Each call cancels
 * the toast still on screen, so rapid messages replace each other instead of queueing, and null or
 * empty text is ignored.
 */
package com.norsaro.beauty.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.norsaro.beauty.MyApplication;

/**
 * 全局Toast
 */
public class ToastUtils {
    private static Toast toast;

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
