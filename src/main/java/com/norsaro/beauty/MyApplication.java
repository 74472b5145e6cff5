/*
 * Application subclass that holds process-wide state and wires up startup. A static block
 * registers the default pull-to-refresh header. onCreate stores the singleton, loads the version
 * code, restores the saved user from preferences and installs the per-app language listener, then
 * starts debugger checks that end the process. Login state lives in loginUser and isLogined;
 * getLoginUser, setLogined and setLocalUser keep them in step with the preference keys, and
 * setLogined also posts a login or logout EventBus event. getLocal turns the saved language choice
 * into the code sent to the server.
 */
package com.norsaro.beauty;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.github.jokar.multilanguages.library.LanguageLocalListener;
import com.github.jokar.multilanguages.library.MultiLanguage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.norsaro.beauty.bean.CountryListInfo;
import com.norsaro.beauty.bean.UserBean;
import com.norsaro.beauty.bean.event.LoginOutEvent;
import com.norsaro.beauty.bean.event.LoginSucceedEvent;
import com.norsaro.beauty.utils.LocalManageUtil;
import com.norsaro.beauty.utils.PreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {

    static {
        //设置全局的刷新Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //色彩必须设置，否则不一定会显示箭头
                layout.setPrimaryColorsId(R.color.bg_f3f5f7, R.color.txt_33);
                // Each refresh layout gets its own ClassicsHeader, built with that layout's
                // context.
                return new ClassicsHeader(context);
            }
        });
    }


    public static String lat = "0", lon = "0";//定位的经度、纬度
    public static String selectCountry = "";//当前选中的国家
    public static String selectCity = "";//当前选中的城市
    public static String selectCityName = "";//当前选中的城市的名称
    public static String selectCityCode = "";//当前选中的城市的code

    public static List<CountryListInfo> cityList = new ArrayList<>();//国家列表数据集
    /**
     * finishActivity finishes and removes every entry in this list, in list order.
     */
    public static LinkedList<Activity> activityList = new LinkedList();//当前正在执行的activity

    /**
     * Cached user. Null means no saved user was found or the user logged out. getLoginUser fills
     * it lazily and setLogined replaces it.
     */
    private UserBean loginUser;
    /**
     * Set from the package's versionCode by getAppVersionName during onCreate, and stays 0 until
     * then.
     */
    public static int APP_CODE;
    private boolean isLogined = false;//用户登录状态属性

    /**
     * Set at the start of onCreate, so getInstance returns null until the framework has created
     * the application.
     */
    private static MyApplication mInstance;

    public static boolean recordLocationPermission = true;//存储是否定位到了位置，以及是否启用位置权限

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that anything below which goes through getInstance sees this object.
        mInstance = this;
        MultiDex.install(this);

        // Called only to set APP_CODE; the returned name is discarded here.
        getAppVersionName();
        // Restores the saved user before the language setup and the debugger checks run.
        initSettings();
        MultiLanguage.init(new LanguageLocalListener() {
            @Override
            public Locale getSetLanguageLocale(Context context) {
                // Records the chosen locale's language and country in the fields that getLocal
                // falls back to. A display country of 中國 forces the country to TW.
                language = LocalManageUtil.getSetLanguageLocale(context).getLanguage();
                country = LocalManageUtil.getSetLanguageLocale(context).getCountry();
                if (LocalManageUtil.getSetLanguageLocale(context).getDisplayCountry().equals("中國")) {
                    country = "TW";
                }
                return LocalManageUtil.getSetLanguageLocale(context);
            }
        });
        MultiLanguage.setApplicationLanguage(this);

        //开启子线程防止反调试
        exitMy();
    }

    //开启子线程防止调试
    private void exitMy() {
        // A debuggable flag on the package ends the process at once, before the watcher thread
        // starts.
        if (isDebuggable()) {
            System.exit(0);
        }
        // 子线程做一个死循环 不断检测有没有调试状态
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 开启一个死循环
                while (true) {

                    // Every 100 ms the loop checks both the Java debugger connection and the
                    // kernel tracer, and either one exits the process. An interrupt is only
                    // printed, and the loop keeps running.
                    try {
                        // 每100毫秒检测一次
                        Thread.sleep(100);

                        // 判断调试状态
                        if (Debug.isDebuggerConnected()) {
                            System.exit(0);
                        }

                        // 判断是否正在被调试
                        if (isUnderTraced()) {
                            System.exit(0);
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, "SafeGuardThread").start();
        // One more synchronous tracer check right after the thread starts, so a traced process
        // exits without waiting for the first 100 ms tick.
        if (isUnderTraced()) {
            System.exit(0);
        }
    }

    //判断是否正在被调试
    private boolean isUnderTraced() {
        //false代表没被调试，true代表正在被调试
        boolean tracer = false;

        // Reads this process's status file from procfs. Its TracerPid line holds the pid of any
        // process tracing it, or 0 when none is.
        String path = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
        File file = new File(path);
        try {
            // BufferedReader是JAVA提供的用于读取文本行的缓冲字符输入流
            BufferedReader reader = new BufferedReader(new FileReader(file));

            String line;

            // readLine()方法读取一个文本行，并将其返回为字符串
            while ((line = reader.readLine()) != null) {

                if (line.contains("TracerPid")) {
                    String[] parts = line.split(":");

                    // Example: "TracerPid:\t1234" splits into two parts, and 1234 is non-zero, so
                    // the result is true. "TracerPid:\t0" leaves it false. A non-numeric value
                    // throws into the catch, which returns false.
                    if (parts.length == 2 && Integer.parseInt(parts[1].trim()) != 0) {
                        tracer = true;
                        break;
                    }
                }
            }

            // 关闭读文件对象
            reader.close();

            return tracer;

        } catch (Exception e) {
            // Failing to open, read or parse the file counts as not traced.
            e.printStackTrace();
        }

        return false;

    }

    //判断是否处于调试状态
    public boolean isDebuggable() {
        ApplicationInfo info = getApplicationInfo();
        // Tests the debuggable bit in the installed package's flags.
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    //获取app版本
    public String getAppVersionName() {
        // Returns the empty string when the lookup fails or the version name is null or empty.
        // APP_CODE is set before that check, so it is kept even when the name is empty.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            APP_CODE = pi.versionCode;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Finishes each tracked activity and removes it through the iterator, which empties the shared
     * list without a ConcurrentModificationException.
     */
    public void finishActivity() {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            iterator.next().finish();
            iterator.remove();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Saves the system language first, then lets MultiLanguage wrap the base context with the
        // chosen locale, so the whole app starts with that locale.
        LocalManageUtil.saveSystemCurrentLanguage(base);
        super.attachBaseContext(MultiLanguage.setLocal(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // When the system configuration changes, the new system language is recorded and the app
        // locale is applied again.
        LocalManageUtil.saveSystemCurrentLanguage(getApplicationContext(), newConfig);

        MultiLanguage.onConfigurationChanged(getApplicationContext());
    }

    //APP第一次打开时设置APP的各种信息
    String language = "";
    String country = "";

    private void initSettings() {
        getLoginUser();
        // isLogined becomes true only when a saved user with a non-empty id exists; otherwise it
        // keeps its false start value.
        if (loginUser == null) return;

        if (!TextUtils.isEmpty(loginUser.getId())) {
            isLogined = true;
        }
    }

    public String getUserType() {
        return PreferenceUtil.getString("userType");
    }

    public boolean isMerchant() {
        String userType = getUserType();
        // User type "3" marks a merchant. Any other value, or an empty one, returns false.
        if (!TextUtils.isEmpty(userType) && "3".equals(userType)) {
            return true;
        }
        return false;
    }

    //获取用户信息
    public UserBean getLoginUser() {
        // Built only on the first call, and only when a user id is saved. Later calls return the
        // cached object until setLogined replaces it. Qualifications is rebuilt as a string from
        // the int stored under record.
        if (loginUser == null) {
            try {
                if (!PreferenceUtil.getString("userId").isEmpty()) {//判断本地是否有数据
                    loginUser = new UserBean();
                    loginUser.setToken(PreferenceUtil.getString("token"));
                    loginUser.setPhone(PreferenceUtil.getString("phone"));
                    loginUser.setHeaderImageUrl(PreferenceUtil.getString("headerUrl"));
                    loginUser.setNickName(PreferenceUtil.getString("nickName"));
                    loginUser.setGrade(PreferenceUtil.getInt("grade"));
                    loginUser.setIsToFeedBack(PreferenceUtil.getInt("isToFeedBack"));
                    loginUser.setId(PreferenceUtil.getString("userId"));
                    loginUser.setBirthday(PreferenceUtil.getString("birthday"));
                    loginUser.setQualifications("" + PreferenceUtil.getInt("record"));
                    loginUser.setGender(PreferenceUtil.getInt("gender"));
                    loginUser.setOpenId(PreferenceUtil.getString("wechatId"));
                    loginUser.setUserType(PreferenceUtil.getString("userType"));
                    loginUser.setWhetherSetPassword(PreferenceUtil.getInt("whetherSetPassword"));
                    loginUser.setNationality(PreferenceUtil.getString("nationality"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loginUser;
    }

    public boolean isLogined() {
        return isLogined;
    }


    public void setLogined(boolean logined, UserBean user) {
        isLogined = logined;
        loginUser = user;
        // Preferences are rewritten before the event is posted, so subscribers that read the
        // stored keys or call getLoginUser see the new state.
        setLocalUser();

        if (logined) {
            //用户登陆成功后，发送登陆成功的EventBus
            EventBus.getDefault().post(new LoginSucceedEvent());
        } else {
            EventBus.getDefault().post(new LoginOutEvent());
        }
    }

    //将用户信息存到本地，或当用户登录退出的时候清空本地存储的用户信息
    public void setLocalUser() {
        // A null user, as after logout, clears the saved profile keys. With userId gone and
        // loginUser null, getLoginUser then returns null.
        if (loginUser == null) {
            PreferenceUtil.removeString("token");
            PreferenceUtil.removeString("phone");
            PreferenceUtil.removeString("headerUrl");
            PreferenceUtil.removeString("nickName");
            PreferenceUtil.removeString("grade");
            PreferenceUtil.removeString("gender");
            PreferenceUtil.removeString("birthday");
            PreferenceUtil.removeString("wechatId");
            PreferenceUtil.removeString("userId");
            PreferenceUtil.removeString("isToFeedBack");
            PreferenceUtil.removeString("whetherSetPassword");
            PreferenceUtil.removeString("userType");
            PreferenceUtil.removeString("nationality");
        } else {
            PreferenceUtil.putString("token", loginUser.getToken());
            PreferenceUtil.putString("phone", loginUser.getPhone());
            PreferenceUtil.putString("headerUrl", loginUser.getHeaderImageUrl());
            PreferenceUtil.putString("nickName", loginUser.getNickName());
            PreferenceUtil.putInt("grade", loginUser.getGrade());
            PreferenceUtil.putString("birthday", loginUser.getBirthday());
            // Qualifications is held as a string on the user but stored as an int under record.
            PreferenceUtil.putInt("record", Integer.parseInt(loginUser.getQualifications()));
            PreferenceUtil.putInt("gender", loginUser.getGender());
            PreferenceUtil.putString("userId", loginUser.getId());
            PreferenceUtil.putString("wechatId", loginUser.getOpenId());
            PreferenceUtil.putInt("isToFeedBack", loginUser.getIsToFeedBack());
            PreferenceUtil.putInt("whetherSetPassword", loginUser.getWhetherSetPassword());
            PreferenceUtil.putString("userType", loginUser.getUserType());
            PreferenceUtil.putString("nationality", loginUser.getNationality());
        }
    }

    // 请求服务器的语言传值
    public String getLocal() {
        // Values 1 to 4 map to server codes. For 4 the device default locale is joined with no
        // separator: language en and country US give enUS.
        switch (PreferenceUtil.getSelectLanguage()) {
            case 1://1-简体中文
                return "zhCN";
            case 2://2-繁体中文
                return "zhTW";
            case 3://3-英文
                return "enUS";
            case 4://4-系统语言
                return Locale.getDefault().getLanguage() + Locale.getDefault().getCountry();
        }
        // Any other value falls back to the language and country captured by the MultiLanguage
        // listener. A language containing en yields zhTW; otherwise ja and JP, for example, give
        // jaJP.
        if (language.contains("en")) {
            return "zhTW";
        } else {
            return language + country;
        }
    }
}
