package com.norsaro.beauty.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class MarketTools {

    private static final String schemaUrl = "market://details?id=";

    /**
     * Created on demand by getTools and then reused.
     */
    private static MarketTools tools;

    /**
     * Store app package names used as explicit intent targets.
     */
    public static class PACKAGE_NAME {

        /**
         * 安智
         */
        public static final String ANZHI_PACKAGE_NAME = "com.goapk.market";
        /**
         * 百度
         */
        public static final String BAIDU_PACKAGE_NAME = "com.baidu.appsearch";
        /**
         * 谷歌市场
         */
        public static final String GOOGLE_PACKAGE_NAME = "com.android.vending";
        /**
         * 华为
         */
        public static final String HUAWEI_PACKAGE_NAME = "com.huawei.appmarket";
        /**
         * 联想
         */
        public static final String LIANXIANG_PACKAGE_NAME = "com.lenovo.leos.appstore";
        /**
         * 美图
         */
        public static final String MEITU_PACKAGE_NAME = "com.android.mobile.appstore";
        /**
         * 魅族
         */
        public static final String MEIZU_PACKAGE_NAME = "com.meizu.mstore";
        /**
         * 努比亚
         */
        public static final String NIUBIA_PACKAGE_NAME = "com.nubia.neostore";
        /**
         * 欧普
         */
        public static final String OPPO_PACKAGE_NAME = "com.heytap.market";
        /**
         * pp助手
         */
        public static final String PPZHUSHOU_PACKAGE_NAME = "com.pp.assistant";
        /**
         * 360
         */
        public static final String QH360_PACKAGE_NAME = "com.qihoo.appstore";
        /**
         * 腾讯应用宝
         */
        public static final String TENCENT_PACKAGE_NAME = "com.tencent.android.qqdownloader";
        /**
         * vivo
         */
        public static final String VIVO_PACKAGE_NAME = "com.bbk.appstore";
        /**
         * 豌豆荚
         */
        public static final String WANDOUJIA_PACKAGE_NAME = "com.wandoujia.phonenix2";
        /**
         * 小米
         */
        public static final String XIAOMI_PACKAGE_NAME = "com.xiaomi.market";
        /**
         * 卓易
         */
        public static final String ZHUOYI_PACKAGE_NAME = "com.zhuoyi.market";
        /**
         * 中兴
         */
        public static final String ZTE_PACKAGE_NAME = "zte.com.market";

    }

    /**
     * Compared against Build.BRAND after upper-casing, which is why every value is upper case;
     * only some of them have a store mapping in getBrandName.
     */
    public static class BRAND {
        /**
         * 华为
         */
        public static final String HUAWEI_BRAND = "HUAWEI";
        /**
         * 欧普
         */
        public static final String OPPO_BRAND = "OPPO";
        /**
         * vivo
         */
        public static final String VIVO_BRAND = "VIVO";
        /**
         * 小米
         */
        public static final String XIAOMI_BRAND = "XIAOMI";
        /**
         * 宏达国际电子
         */
        public static final String HTC_BRAND = "HTC";
        /**
         * 美图
         */
        public static final String MEITU_BRAND = "MEITU";
        /**
         * 中兴
         */
        public static final String ZTE_BRAND = "ZTE";
        /**
         * 360
         */
        public static final String QH360_BRAND = "360";
        /**
         * 联想
         */
        public static final String LENOVO_BRAND = "LENOVO";
        /**
         * 魅族
         */
        public static final String MEIZU_BRAND = "MEIZU";
        /**
         * 一加
         */
        public static final String ONE_PLUS_BRAND = "ONEPLUS";
        /**
         * 索尼
         */
        public static final String SONY_BRAND = "SONY";
        /**
         * 荣耀
         */
        public static final String HONOR_BRAND = "HONOR";
        /**
         * 小辣椒
         */
        public static final String XIAOLAJIAO_BRAND = "XIAOLAJIAO";
        /**
         * 努比亚
         */
        public static final String NIUBIA_BRAND = "NUBIA";
        /**
         * "GOOGLE"
         */
        public static final String GOOGLE_BRAND = "GOOGLE";
        public static final String ZUK_BRAND = "ZUK";
    }

    /**
     * Builds the shared instance on the first call and returns that same instance on later calls.
     */
    public MarketTools getTools() {
        if (tools == null) {
            tools = new MarketTools();
        }
        return tools;
    }

    /**
     * 启动内置市场（华为，oppo,vivo,小米,360，魅族等）
     *
     * @param context
     */
    public void startMarket(Context context) {
          // Targets this app's own package; the boolean result of the overload is discarded.
          startMarket(context, context.getPackageName());
    }
    /**
     * 启动内置市场（华为，oppo,vivo,小米,360，魅族等）
     *
     * @param context
     * @param applicationId 包名
     */
    public boolean startMarket(Context context, String applicationId) {
        try {
            // Upper-casing lets a reported brand such as "Huawei" match BRAND.HUAWEI_BRAND.
            String systemBrand = getDeviceBrand().toUpperCase();
            if (TextUtils.isEmpty(systemBrand)) {
                Log.e("MarketTools","没有读取到手机厂商~~");
                return false;
            }
            String pmName = getBrandName(systemBrand);
            // Installed-store checks win over the brand mapping, e.g. a HUAWEI-branded device with
            // the TENCENT_PACKAGE_NAME store installed opens that store.
            if (isCheckBaiduOrYYB(context, PACKAGE_NAME.TENCENT_PACKAGE_NAME)){
                openMarket(context, applicationId, PACKAGE_NAME.TENCENT_PACKAGE_NAME);
                return  true;
            }else if(isCheckBaiduOrYYB(context, PACKAGE_NAME.BAIDU_PACKAGE_NAME)){
                openMarket(context, applicationId, PACKAGE_NAME.BAIDU_PACKAGE_NAME);
                return  true;
            }else {
                openMarket(context, applicationId, pmName);
                return true;
            }
        }catch (ActivityNotFoundException anfe) {
            Log.e("MarketTools","要跳转的应用市场不存在!");
        } catch (Exception e) {
            Log.e("MarketTools","其他错误：" + e.getMessage());
        }
        return false;
    }
    /**
     * 启动指定市场
     * @param context
     * @param applicationId
     * @param brandName
     */
    public void startMarket(Context context, String applicationId, String brandName){
        try{
            openMarket(context, applicationId, brandName);
        } catch (ActivityNotFoundException anfe) {
            Log.e("MarketTools","要跳转的应用市场不存在!");
        } catch (Exception e) {
            Log.e("MarketTools","其他错误：" + e.getMessage());
        }
    }

    private void openMarket(Context context, String applicationId, String pmName) {
        try {
            Uri uri = Uri.parse(schemaUrl + applicationId);
            Intent newIntent = new Intent(Intent.ACTION_VIEW, uri);
            // An empty name skips setPackage so the intent stays implicit.
            if (!pmName.isEmpty())
                newIntent.setPackage(pmName);
            // NEW_TASK is required when context is not an Activity, such as the application
            // context.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newIntent);
        } catch (ActivityNotFoundException anfe) {
            Log.e("MarketTools","要跳转的应用市场不存在!");
            // Rethrown so the startMarket overloads see it; any other exception stops here, so the
            // two-argument startMarket still returns true.
            throw anfe;
        } catch (Exception e) {
            Log.e("MarketTools","其他错误：" + e.getMessage());
        }
    }

    /**
     * 查看腾讯应用宝或是百度是否安装
     *
     * @param packageName PACKAGE_NAME.TENCENT_PACKAGE_NAME或  PACKAGE_NAME.BAIDU_PACKAGE_NAME
     * @return
     */
    private boolean isCheckBaiduOrYYB(Context context, String packageName) {
        return isInstalled(packageName, context);
    }

    private boolean isInstalled(String packageName, Context context) {
        // An empty name returns false without querying the package manager.
        if ("".equals(packageName) || packageName.length() <= 0)
            return false;
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // empty catch leaves packageInfo null, so the result is false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }

    /**
     * HONOR shares the HUAWEI store package; any brand not listed here, including several in
     * BRAND, yields "".
     */
    private String getBrandName(String systemBrand) {
        if (BRAND.HUAWEI_BRAND.equals(systemBrand)){
            return PACKAGE_NAME.HUAWEI_PACKAGE_NAME;
        }else if (BRAND.OPPO_BRAND.equals(systemBrand)) {
            return PACKAGE_NAME.OPPO_PACKAGE_NAME;
        }else if (BRAND.VIVO_BRAND.equals(systemBrand)) {
            return PACKAGE_NAME.VIVO_PACKAGE_NAME;
        }else if (BRAND.XIAOMI_BRAND.equals(systemBrand)) {
            return PACKAGE_NAME.XIAOMI_PACKAGE_NAME;
        }else if (BRAND.QH360_BRAND.equals(systemBrand)) {
            return PACKAGE_NAME.QH360_PACKAGE_NAME;
        }else if (BRAND.MEIZU_BRAND.equals(systemBrand)) {
            return PACKAGE_NAME.MEIZU_PACKAGE_NAME;
        }else if (BRAND.HONOR_BRAND.equals(systemBrand)) {
            return PACKAGE_NAME.HUAWEI_PACKAGE_NAME;
        }else if (BRAND.GOOGLE_BRAND.equals(systemBrand)) {
            return PACKAGE_NAME.GOOGLE_PACKAGE_NAME;
        }
        return "";
    }

    /**
     * 获得系统制造厂商
     *
     * @return
     */
    private String getDeviceBrand() {
        return Build.BRAND;
    }

}
