package com.norsaro.beauty.utils;

import android.Manifest;
import android.text.TextUtils;

/**
 * 字符串工具类
 */
public class StringUtil {

    //null、空串或 "null" 都算空
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    //权限的显示名称（权限说明弹框使用）
    public static String getPermissionName(String permission) {
        if (permission == null) {
            return "";
        }
        switch (permission) {
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "位置信息";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                return "电话";
            default:
                return permission.substring(permission.lastIndexOf('.') + 1);
        }
    }
}
