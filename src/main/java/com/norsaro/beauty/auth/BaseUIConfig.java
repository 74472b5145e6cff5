/*
 * Abstract base that stores the activity, its application context and the PhoneNumberAuthHelper
 * for subclasses, which must implement configAuthPage.
 */
package com.norsaro.beauty.auth;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * 一键登录授权页样式的基类
 */
public abstract class BaseUIConfig {
    public Activity mActivity;
    public Context mContext;
    public PhoneNumberAuthHelper mAuthHelper;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        // A null activity throws a NullPointerException on this call.
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
    }

    /**
     * 配置授权页
     */
    public abstract void configAuthPage();
}
