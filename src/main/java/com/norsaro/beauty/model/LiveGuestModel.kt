/*
 * Sends the guest-side live requests of LiveGuestService, each against a URL passed in by the
 * caller, and hands each result to the given callback through an ObserverImpl registered in
 * rxApiManager. Requests run on the IO scheduler, and callbacks run on the Android main thread.
 */
package com.norsaro.beauty.model

import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.live.LiveGuestLoginBean
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.LiveGuestService
import com.norsaro.beauty.live.bean.channel.RtcTokenBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody

class LiveGuestModel : BaseModel() {
    /**
     * Created on first use from the host Retrofit instance and shared by all three methods.
     */
    private val mainService: LiveGuestService by lazy {
        RetrofitFactory.getHostRetrofit().create(LiveGuestService::class.java)
    }

    /**
     * 获取直播登录信息
     */
    fun getLiveLogin(url: String, baseCallBack: BaseCallBack<HttpResponse<LiveGuestLoginBean>>) {
        val observer = ObserverImpl(baseCallBack)
        rxApiManager.add("getLiveLogin", observer)
        // The url argument goes to the service as given, so the caller decides which address is
        // requested.
        mainService
            .getLiveLogin(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 获取RTC token
     */
    fun getRtcToken(url: String, baseCallBack: BaseCallBack<HttpResponse<RtcTokenBean>>) {
        val observer = ObserverImpl(baseCallBack)
        rxApiManager.add("getRtcToken", observer)
        mainService
            .getRtcToken(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
    /**
     * 获取白板token
     */
    fun getRootTokenWhiteBoardId(url: String, data: RequestBody, baseCallBack: BaseCallBack<String>) {
        // The callback is typed on a plain String rather than HttpResponse, so the caller receives
        // the response without the usual wrapper.
        val observer = ObserverImpl(baseCallBack)
        rxApiManager.add("getRootTokenWhiteBoardId", observer)
        // The request body is passed through exactly as the caller built it; nothing is added
        // here.
        mainService
            .getRootTokenWhiteBoardId(url,data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

}
