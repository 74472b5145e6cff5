/*
 * Sets up the full-screen portrait one-tap phone login page through the inherited auth helper.
 * configAuthPage installs a listener for the page's event codes, swaps in a custom layout, then
 * applies text, colours, privacy links, images, animations and orientation. The custom layout's
 * WeChat icon hands off to the host activity only when it is a LoginZh3Activity. Its switch link
 * starts LoginZhActivity on top.
 */
package com.norsaro.beauty.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.wechat.friends.Wechat;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.norsaro.beauty.R;
import com.norsaro.beauty.data.Common;
import com.norsaro.beauty.utils.CommonUtils;
import com.norsaro.beauty.view.activity.LoginZh3Activity;
import com.norsaro.beauty.view.activity.LoginZhActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏竖屏样式
 */
public class FullPortConfig extends BaseUIConfig {
    private final String TAG = "全屏竖屏样式";
    public FullPortConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    /**
     * Custom registrations are cleared before the layout is added, so calling this again does not
     * stack duplicate custom views.
     */
    @Override
    public void configAuthPage() {
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // The payload may be empty or malformed, and both cases fall back to an empty
                // object. The opt lookups below then return false or empty strings instead of
                // throwing.
                JSONObject jsonObject = new JSONObject();
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException exception) {
                    jsonObject = new JSONObject();
                }
                // Codes not listed here are ignored.
                switch (code) {
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        // Quitting the SDK page alone would leave the host activity open, so it is
                        // finished as well.
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    case "700001":
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");
                        break;
                    case "700002":
                        // Shows the app's own toast when isChecked is false or missing from the
                        // payload. The built-in login-button toast is hidden in the config below.
                        if (!jsonObject.optBoolean("isChecked")) {
                            Toast.makeText(mContext, R.string.custom_toast, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "700003":
                        // 测试获取 CheckBox 状态
                        Log.e(TAG, "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    case "700004":
                        // optString yields an empty string for a missing key, so the log shows
                        // blanks rather than null.
                        String name = jsonObject.optString("name");
                        String url = jsonObject.optString("url");
                        Log.e(TAG, "点击协议，name: " + name + ", url: " + url);
                        break;
                }
            }

        });

        //用于注册自定义原生 View 并进行布局适配，可以不设置
        mAuthHelper.removeAuthRegisterXmlConfig();
        // View-based registrations go too, so nothing from an earlier config stays on this page
        // alongside the XML layout.
        mAuthHelper.removeAuthRegisterViewConfig();
        // onViewCreated runs on the inflated custom layout and wires its controls there.
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_full_port, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        //根据实际情况进行布局调整
                        findViewById(com.norsaro.education.R.id.iv_weChat).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only LoginZh3Activity offers toWeChat, so under any other host
                                // activity the tap does nothing.
                                if (mActivity != null && mActivity instanceof LoginZh3Activity) {
                                    ((LoginZh3Activity) mActivity).toWeChat(Wechat.NAME);
                                }
                            }
                        });
                        TextView tv_third_party_login = (TextView) findViewById(R.id.tv_third_party_login);
                        // Each label is given in three language variants, and
                        // CommonUtils.getLanguageData picks the one to show.
                        tv_third_party_login.setText(CommonUtils.getLanguageData("第三方账号登录", "第三方帳號登入", "Sign Up with a Third-party Account"));
                        TextView tv_switch = (TextView) findViewById(R.id.tv_switch);
                        tv_switch.setText(CommonUtils.getLanguageData("其他手机号登录", "其他手機號登錄", "Other mobile phone number login"));
                        tv_switch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This starts the other login screen without quitting the SDK page
                                // or finishing the current activity.
                                Intent intent = new Intent(mActivity, LoginZhActivity.class);
                                mActivity.startActivity(intent);
                            }
                        });
                    }
                })
                .build());

        // Sensor portrait allows both upright and upside-down portrait, following the device
        // sensor.
        int orientaionFullPort = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

        //Android8.0 系统跟随下层 Activity 的方向
        if (Build.VERSION.SDK_INT == 26) {
            // Only API level 26 takes this branch. Every other level, 27 included, keeps sensor
            // portrait.
            orientaionFullPort = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }



        //授权页配置
        //竖版拉起样式
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore(mActivity.getString(R.string.login_description))
                .setAppPrivacyOne(mActivity.getString(R.string.user_agreement), Common.regsiterAgreement())
                .setAppPrivacyTwo(mActivity.getString(R.string.privacy_agreement), Common.userAgreement())
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#EC3E3E"))
                .setSwitchAccHidden(true)
                .setLogBtnToastHidden(true)
                .setCheckboxHidden(true)
                .setStatusBarColor(Color.WHITE)
                .setLightColor(true)
                .setNavColor(Color.WHITE)
                .setNavTextColor(Color.BLACK)
                .setSloganTextSize(12)
                .setLogBtnHeight(42)
                .setNavText("")

                .setNavReturnImgPath("ic_prev")
                .setLogBtnText(mActivity.getString(R.string.one_login))

                .setWebViewStatusBarColor(Color.WHITE)
                .setWebNavColor(Color.WHITE)
                .setWebNavTextColor(Color.BLACK)
                .setWebNavReturnImgPath("ic_prev")
                .setWebNavTextSize(20)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogoImgPath("icon_logo")
                .setLogBtnBackgroundPath("shape_bg_r30_red")
                .setScreenOrientation(orientaionFullPort)
                .create()
        );

    }
}
