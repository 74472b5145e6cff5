/*
 * Wraps the LoadingService endpoints for app update, login check, settle-app lookup and download
 * statistics as callback-style calls. Each method wraps the caller's BaseCallBack in an
 * ObserverImpl and registers it with rxApiManager under the method's own name. It then subscribes
 * that observer to the service call, so the request runs on the RxJava IO scheduler and the result
 * or error reaches the callback on the Android main thread. Only saveApplyDataStatistics builds
 * its own request body; the others pass their arguments straight to the service.
 */
package com.norsaro.beauty.model

import com.alibaba.fastjson.JSONObject
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.SpleshBean
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.LoadingService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * @Package: com.norsaro.beauty.model
 * @Description: 预留 升级等等
 */
class LoadModel : BaseModel() {
    /**
     * Built from the host Retrofit instance on first use, so no service proxy exists until one of
     * the methods below runs. Kotlin's default lazy then reuses that one instance for every later
     * call on this model.
     */
    private val loadingService by lazy { RetrofitFactory.getHostRetrofit().create(LoadingService::class.java) }

    /**
     * 升级
     */
    fun upDataApk(appCode:Int,baseCallBack: BaseCallBack<HttpResponse<SpleshBean>>){
        val coImpl = ObserverImpl(baseCallBack)
        // Registration comes before subscribe, so the observer is already known to rxApiManager
        // under "upDataApk" by the time the request can emit.
        rxApiManager.add("upDataApk", coImpl)
        // appCode is forwarded together with a fixed second argument of 0. subscribeOn moves the
        // request off the calling thread, and observeOn brings the response back to the main
        // thread.
        loadingService.upDataApk(appCode,0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * 验证app登录信息
     */
    fun isUserLogin(baseCallBack: BaseCallBack<HttpResponse<Boolean>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("isUserLogin", coImpl)
        loadingService.isUserLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * 根据【包名】查询接入分成app信息
     */
    fun checkSettleApp(baseCallBack: BaseCallBack<HttpResponse<String>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("checkSettleApp", coImpl)
        loadingService.checkSettleApp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * app 下载调用接口看统计
     */
    fun saveApplyDataStatistics(equipment:String,equipmentId:String,type:Int,downloadSource:String,name:String,baseCallBack: BaseCallBack<HttpResponse<String>>){

        // Builds the JSON payload from the five arguments, using each parameter's own name as its
        // key; type goes in as a number and the other four as strings.
        val jsonObject = JSONObject()
                .apply {
                    put("equipment", equipment)// 设备
                    put("equipmentId", equipmentId)
                    put("type", type)
                    put("downloadSource", downloadSource)
                    put("name", name)
                }
        // The serialized JSON is sent as the raw request body with a UTF-8 JSON content type, not
        // as form or query fields.
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toJSONString())
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("saveApplyDataStatistics", coImpl)
        loadingService.saveApplyDataStatistics(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }
}
