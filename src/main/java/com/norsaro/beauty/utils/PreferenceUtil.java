package com.norsaro.beauty.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsaro.beauty.MyApplication;

import java.util.Locale;

/**
 * 本地存储（登录信息、语言等）
 */
public class PreferenceUtil {
    private static final String NAME = "config";
    private static final String LANGUAGE = "language";
    //系统当前语言，只在内存中保存（Application attachBaseContext 时还不能读写存储）
    private static Locale systemCurrentLocal = Locale.getDefault();

    private static SharedPreferences getSp() {
        return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getSp().getString(key, "");
    }

    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return getSp().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static void removeString(String key) {
        getSp().edit().remove(key).apply();
    }

    /**
     * 选择的语言：1简体中文 2繁体中文 3英文 4跟随系统，0未选择
     */
    public static int getSelectLanguage() {
        return getSp().getInt(LANGUAGE, 0);
    }

    public static void saveLanguage(int type) {
        getSp().edit().putInt(LANGUAGE, type).apply();
    }

    public static Locale getSystemCurrentLocal() {
        return systemCurrentLocal;
    }

    public static void setSystemCurrentLocal(Locale local) {
        systemCurrentLocal = local;
    }
}
