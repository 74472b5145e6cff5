/*
 * Sends a password-setting request built from the caller's key-value map and passes the reply to a
 * BaseCallBack. The call runs on the IO scheduler, and the callback hears back on the Android main
 * thread.
 */
package com.norsaro.beauty.model.my

import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.LoginService
import com.norsaro.beauty.model.BaseModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * description :设置密码
 */
class SettingPasswordModel : BaseModel() {

    /**
     * Built on first use. The !! throws NullPointerException if getHostRetrofit returns null.
     */
    private val settingPasswordService by lazy {
        RetrofitFactory.getHostRetrofit()!!.create(LoginService::class.java)
    }

    /**
     * 设置密码
     */
    fun settingPassword(map : MutableMap<String, String>, baseCallBack : BaseCallBack<HttpResponse<String>>) : Unit{
        val observer = ObserverImpl<HttpResponse<String>>(baseCallBack)
        // The observer is registered under a fixed key before subscribe, so it is on file as soon
        // as the request is issued.
        rxApiManager.add("settingPassword", observer)
        settingPasswordService.settingPassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
