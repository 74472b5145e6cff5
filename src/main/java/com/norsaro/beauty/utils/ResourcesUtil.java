package com.norsaro.beauty.utils;

import androidx.core.content.ContextCompat;

import com.norsaro.beauty.MyApplication;

/**
 * 资源获取
 */
public class ResourcesUtil {

    public static int getColor(int colorId) {
        return ContextCompat.getColor(MyApplication.getInstance(), colorId);
    }
}
