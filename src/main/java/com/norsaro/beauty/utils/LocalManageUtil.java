/*
 * Converts between a stored language code, its display label and a Locale. The codes are 1
 * simplified Chinese, 2 traditional Chinese, 3 English and 4 follow system. PreferenceUtil holds
 * both the chosen code and the last recorded system Locale. saveSystemCurrentLanguage refreshes
 * that Locale so code 4 resolves to it, and saveSelectLanguage stores a code and then calls
 * MultiLanguage.setApplicationLanguage.
 */
package com.norsaro.beauty.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.github.jokar.multilanguages.library.MultiLanguage;

import java.util.Locale;

public class LocalManageUtil {
    /**
     * 获取系统的locale
     *
     * @return Locale对象
     */
    public static Locale getSystemLocale(Context context) {

        // Returns the locale cached by saveSystemCurrentLanguage rather than reading the device
        // setting now; context is not used.
        return PreferenceUtil.getSystemCurrentLocal();
    }
    public static String getSelectLanguage(Context context) {
        String result = "";
        int selectLanguage = PreferenceUtil.getSelectLanguage();
        // An unknown or unset code leaves the result as "".
        switch (selectLanguage){
            case 1:
                result = "简体中文";
                break;
            case 2:
                result = "繁體中文";
                break;
            case 3:
                result = "English";
                break;
            case 4:
                result = "跟随系统";
                break;
        }

        return result;
    }
    public static void updateLanguage(Context context,String language ){
        // Labels must match exactly; three spellings all map to follow-system (4), and any other
        // string saves nothing.
        switch (language){
            case "简体中文" :
                saveSelectLanguage(context,1);
                break;
            case "繁體中文" :
                saveSelectLanguage(context,2);
                break;
            case "跟隨系統" :
            case "跟随系统" :
            case "Follow system" :
                saveSelectLanguage(context,4);
                break;
            case "English":
                saveSelectLanguage(context,3);
                break;

            default:
                break;
        }
    }
    /**
     * 获取设置的语言类型
     * @return
     */
    public static Locale getSetLanguageLocale(Context context) {
        int selectLanguage = PreferenceUtil.getSelectLanguage();
        // Code 4 and any unknown code both fall back to the cached system locale.
        switch (selectLanguage) {
            case 1:
                return Locale.CHINA;
            case 2:
                return Locale.TAIWAN;
            case 3:
                return Locale.ENGLISH;
            case 4:
                return getSystemLocale(context);
            default:
                return getSystemLocale(context);
        }
    }

    /**
     * 保存系统最新的语言
     */
    public static void saveSystemCurrentLanguage(Context context) {
        Locale locale = MultiLanguage.getSystemLocal(context);
        PreferenceUtil.setSystemCurrentLocal(locale);
    }

    /**
     * 保存系统最新的语言
     */
    public static void saveSystemCurrentLanguage(Context context, Configuration newConfig) {
        // Same as the overload above, but takes the locale from the supplied Configuration instead
        // of the context.
        Locale locale = MultiLanguage.getSystemLocal(newConfig);
        PreferenceUtil.setSystemCurrentLocal(locale);
    }

    /**
     * 保存选择的语言
     */
    public static void saveSelectLanguage(Context context,int type) {
        PreferenceUtil.saveLanguage(type);
        MultiLanguage.setApplicationLanguage(context);
    }
}
