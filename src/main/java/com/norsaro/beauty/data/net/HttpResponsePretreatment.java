/*
 * Decides whether a server response should be handled further by the caller. A code of 0 returns
 * true; every other case returns false. A code of -1 logs the user out: the quiet variant clears
 * the stored session and profile keys, while the toast variant opens a login screen instead.
 */
package com.norsaro.beauty.data.net;

import android.content.Intent;

import com.norsaro.beauty.MyApplication;
import com.norsaro.beauty.bean.HttpResponse;
import com.norsaro.beauty.utils.PreferenceUtil;
import com.norsaro.beauty.utils.ToastUtils;
import com.norsaro.beauty.view.activity.LoginZh3Activity;
import com.norsaro.beauty.view.activity.LoginZhActivity;

/**
 * 网络返回预处理，是否继续处理请求
 *
 */

public class HttpResponsePretreatment {


    /**
     * Null response or null code returns false with no side effects; on -1 the login flag is reset
     * and the token and profile keys are removed from preferences.
     */
    public static boolean pretreatNoToast(HttpResponse response){
        if(response == null||response.getCode()==null){
            return false;
        }
        if(response.getCode().intValue() == 0){
            return true;
        }else if(response.getCode()!=null&&response.getCode().intValue() == -1){
            MyApplication.getInstance().setLogined(false, null);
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
        }
        return false;
    }

    public static boolean pretreatToast(HttpResponse response){
        // Uses type 1, so failures show a toast and a -1 code opens LoginZh3Activity.
        return pretreatToast(1,response);
    }

    /**
     * Type 2 suppresses the toast; on -1, type 1 opens LoginZh3Activity and any other type opens
     * LoginZhActivity. A non-null response with a null code falls through every branch and returns
     * false silently. Unlike pretreatNoToast, this path does not clear stored preferences.
     */
    public static boolean pretreatToast(int type,HttpResponse response){
        Intent intent;
        if(response == null
                ||(response.getCode()!=null&&response.getCode().intValue() != 0&&response.getCode().intValue()!=-1)){
            if(type!=2&&response!=null) {
                ToastUtils.show(response.getMsg());
            }
            return false;
        }else if(response.getCode()!=null&&response.getCode().intValue() == -1){
            MyApplication.getInstance().setLogined(false, null);
            if(type==1){
                intent = new Intent(MyApplication.getInstance().getApplicationContext(), LoginZh3Activity.class);
            }else{
                intent = new Intent(MyApplication.getInstance().getApplicationContext(), LoginZhActivity.class);
            }
            // The activity is started from the application context rather than an Activity, so the
            // new-task flag is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
            return false;
        }else if(response.getCode()!=null&&response.getCode().intValue() == 0){
                return true;
        }
        return false;
    }
}
