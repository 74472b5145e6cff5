/*
 * Detects the phone's ROM from system properties and maps permissions to AppOps names.
 * getSystemInfo checks MIUI first, then EMUI, then Flyme by the build display string, and caches
 * the result in a static field so later calls skip the property reads.
 */
package com.norsaro.beauty.utils;

import android.app.AppOpsManager;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 手机系统（ROM）识别与权限对应的 AppOps 名称
 */
public class BrandUtils {
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_FLYME = "sys_flyme";
    public static final String SYS_OTHER = "sys_other";

    private static SystemInfo systemInfo;

    public static class SystemInfo {
        /**
         * Defaults stand for an unrecognised ROM: SYS_OTHER with an empty version.
         */
        private String os = SYS_OTHER;
        private String versionName = "";

        public String getOs() {
            return os;
        }

        public String getVersionName() {
            return versionName;
        }
    }

    //按系统属性识别 ROM，结果缓存
    public static SystemInfo getSystemInfo() {
        if (systemInfo != null) {
            return systemInfo;
        }
        SystemInfo info = new SystemInfo();
        String miui = getProp("ro.miui.ui.version.name");
        String emui = getProp("ro.build.version.emui");
        // Order matters: a device reporting both properties is classed as MIUI.
        if (!StringUtil.isEmpty(miui)) {
            info.os = SYS_MIUI;
            info.versionName = miui;
        } else if (!StringUtil.isEmpty(emui)) {
            info.os = SYS_EMUI;
            info.versionName = emui;
        } else if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            info.os = SYS_FLYME;
            info.versionName = Build.DISPLAY;
        }
        systemInfo = info;
        return info;
    }

    //权限对应的 AppOps 名称
    public static String getpermission(String permission) {
        // permissionToOp exists from API 23; below that null is returned.
        if (Build.VERSION.SDK_INT >= 23) {
            return AppOpsManager.permissionToOp(permission);
        }
        return null;
    }

    private static String getProp(String key) {
        try {
            // SystemProperties is a hidden class reached by reflection; any failure gives an empty
            // string, which getSystemInfo treats as absent.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
