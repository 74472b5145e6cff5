/*
 * Static helpers choose a string or image by the application's locale code, restart the app by
 * launching its main screen in a fresh task and then killing the current process, detect five taps
 * within one second, keep a per-install identifier in preferences, and build a three-entry
 * dialing-code list. The locale choosers fall back to their first argument for any unmatched code,
 * and the country list uses the same chooser, so its labels depend on both the locale and the
 * package name.
 */
package com.norsaro.beauty.utils;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norsaro.beauty.MyApplication;
import com.norsaro.beauty.bean.TextEnableBean;
import com.norsaro.beauty.view.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonUtils {

    /**
     * Shared list that getCountryList fills and hands back to its callers.
     */
    private static ArrayList<TextEnableBean> textEnableBeans;

    /**
     * Each branch reads getLocal again; a null or unknown code such as "frFR" returns beiJingRUS,
     * while "enUS" returns eng.
     */
    public static String getLanguageData(String beiJingRUS, String taiWan, String eng) {
        if ("zhCN".equals(MyApplication.getInstance().getLocal())) {
            return beiJingRUS;
        } else if ("zhTW".equals(MyApplication.getInstance().getLocal())) {
            return taiWan;
        } else if ("enUS".equals(MyApplication.getInstance().getLocal())) {
            return eng;
        } else {
            return beiJingRUS;
        }
    }

    /**
     * Uses the same locale rules and fallback as getLanguageData, but applies the chosen resource
     * id directly to the view.
     */
    public static void setLanguageImage(ImageView view, int beiJingRUS, int taiWan, int eng) {
        if ("zhCN".equals(MyApplication.getInstance().getLocal())) {
            view.setImageResource(beiJingRUS);
        } else if ("zhTW".equals(MyApplication.getInstance().getLocal())) {
            view.setImageResource(taiWan);
        } else if ("enUS".equals(MyApplication.getInstance().getLocal())) {
            view.setImageResource(eng);
        } else {
            view.setImageResource(beiJingRUS);
        }
    }


    /**
     * True only when the running package name matches this exact string; getCountryList uses it to
     * pick between two label sets.
     */
    public static boolean getAppArea() {
        return "com.norsaro.beauty".equals(MyApplication.getInstance().getPackageName()) ? true : false;
    }

    /**
     * Uptimes of the last five taps, created on the first tap and set back to null once the
     * listener fires.
     */
    static long[] mHits = null;

    public static void killProcessApp(Context context) {

        killProcessApp(context, 0);
    }

    /**
     * Index reaches MainActivity as the "position" extra.
     */
    public static void killProcessApp(Context context, int index) {
        //利用重启app，确保所有Application都会重新创建
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK drops the old
        // activities so the new one starts alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("position", index);
        context.startActivity(intent);

        //杀死当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static void inputFilter(EditText edt, String dataString) {
    }

    /*
     * 连续点击 测试参数
     * */
    public static void onTestDisplaySetting(Context context, View.OnClickListener listener) {
        if (mHits == null) {
            mHits = new long[5];
        }
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //为数组最后一位赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // Taps at 0, 200, 400, 600 and 900 ms give 900 - 0 = 900, so the listener fires; slots
        // that are still zero make the difference equal the full uptime.
        if (SystemClock.uptimeMillis() - mHits[0] <= 1000) {
            // Clearing the array means the next trigger needs five new taps; the listener receives
            // a null view.
            mHits = null;
            //进入测试界面
            listener.onClick(null);
        }
    }

    public static String getUniqueIdentificationCode(Context context) {
        // The first call, or any call that finds an empty stored value, creates a GUID and saves
        // it; later calls return the saved one.
        String code = PreferenceUtil.getString("getUniqueIdentificationCode");
        if (TextUtils.isEmpty(code)) {
            code = SystemUtils.getInstallationGUID(context);
            PreferenceUtil.putString("getUniqueIdentificationCode", code);
        }
        return code;
    }

    //国家/区域:
    public static List<TextEnableBean> getCountryList() {
        if (textEnableBeans == null) {
            textEnableBeans = new ArrayList<>();
        } else {
            textEnableBeans.clear();
        }

        boolean isArea = CommonUtils.getAppArea();
        if (isArea) {
            // Both branches give the same entries in the same order, +886, +86, then +1, each with
            // false; only the label text differs.
            textEnableBeans = new ArrayList<>(Arrays.asList(new TextEnableBean(CommonUtils.getLanguageData("台湾(+886)", "臺灣(+886)", "Taiwan(+886)"), false, "+886"),
                    new TextEnableBean(CommonUtils.getLanguageData("大陆(+86)", "大陸(+86)", "China(+86)"), false, "+86"),
                    new TextEnableBean(CommonUtils.getLanguageData("美国(+1)", "美國(+1)", "United States(+1)"), false, "+1")));
        } else {
            textEnableBeans = new ArrayList<>(Arrays.asList(new TextEnableBean(CommonUtils.getLanguageData("中国台湾(+886)", "中國臺灣(+886)", "Taiwan(+886)"), false, "+886"),
                    new TextEnableBean(CommonUtils.getLanguageData("中国(+86)", "中國(+86)", "China(+86)"), false, "+86"),
                    new TextEnableBean(CommonUtils.getLanguageData("美国(+1)", "美國(+1)", "United States(+1)"), false, "+1")));
        }
        return textEnableBeans;
    }

}
