/*
 * Sends live-class and whiteboard requests through WebService. Each method wraps the caller's
 * callback in an ObserverImpl, registers it in rxApiManager under a string key, and subscribes
 * with network work on the IO scheduler and delivery on the Android main thread. URLs, passwords,
 * parameters, headers and bodies all come from the caller, and nothing is read from global state
 * here.
 */
package com.norsaro.beauty.model

import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.Live
import com.norsaro.beauty.bean.WhiteAppIdToken
import com.norsaro.beauty.bean.live.LiveInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.WebService
import com.norsaro.beauty.live.bean.channel.RtcTokenBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody

class LiveModel : BaseModel() {
    /**
     * Created lazily from the host Retrofit instance on first call, then reused by every method.
     */
    private val webService: WebService by lazy {
        RetrofitFactory.getHostRetrofit().create(WebService::class.java)
    }

    fun getNameToken(url: String, pwd: String, baseCallBack: BaseCallBack<HttpResponse<Live>>) {
        val observer = ObserverImpl(baseCallBack)
        // Registered under "getUserToken", which matches the service call rather than this
        // method's name.
        rxApiManager.add("getUserToken", observer)
        webService
            .getUserToken(url, pwd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 获取白板appId和token
     */
    fun getWhiteAppIdToken(baseCallBack: BaseCallBack<HttpResponse<WhiteAppIdToken>>) {
        val observer = ObserverImpl(baseCallBack)
        rxApiManager.add("getWhiteAppIdToken", observer)
        // Takes no arguments, unlike the other calls in this model, which all need a
        // caller-supplied URL.
        webService
            .getWhiteAppIdToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Headers, URL and body are all supplied by the caller and passed to the service untouched;
     * the callback gets a plain String with no HttpResponse wrapper.
     */
    fun getWhiteBoardRoomToken(
        headers: Map<String, String>,
        url: String,
        data: RequestBody,
        baseCallBack: BaseCallBack<String>
    ) {
        val observer = ObserverImpl(baseCallBack)
        rxApiManager.add("getWhiteBoardRoomToken", observer)
        webService
            .getWhiteBoardRoomToken(headers, url, data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * param goes to the service as one String alongside the URL, so any joining of several values
     * into it is done by the caller.
     */
    fun getLiveInfo(url: String, param: String, baseCallBack: BaseCallBack<HttpResponse<LiveInfo>>) {
        val observer = ObserverImpl(baseCallBack)
        rxApiManager.add("getLiveInfo", observer)
        webService
            .getLiveInfo(url, param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Same shape as getNameToken: a URL and a pwd string go to the service, and the result comes
     * back wrapped in HttpResponse.
     */
    fun getRtcToken(url: String, pwd: String, baseCallBack: BaseCallBack<HttpResponse<RtcTokenBean>>) {
        val observer = ObserverImpl(baseCallBack)
        rxApiManager.add("getRtcToken", observer)
        webService
            .getRtcToken(url, pwd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
