/*
 * Wraps the ClassScheduleService requests for course dates, the course schedule and the publish
 * date config. Each method wraps the caller's callback in an ObserverImpl, registers it with
 * rxApiManager under a string key, then subscribes. Requests run on the io scheduler and deliver
 * their results on the Android main thread.
 */
package com.norsaro.beauty.model

import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.ScheduleInfo
import com.norsaro.beauty.bean.queryConfigData
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.ClassScheduleService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class ClassScheduleModel : BaseModel() {

    /**
     * Built lazily, so the service is created from the host Retrofit on the first request and
     * reused by this model after that.
     */
    private val classScheduleService by lazy {
        RetrofitFactory.getHostRetrofit().create(ClassScheduleService::class.java)
    }

    /**
     * 获取课程日期
     */
    fun getCourseDate(startTime:String,endTime: String,baseCallBack: BaseCallBack<HttpResponse<MutableList<String>>>) {
        val observerImpl = ObserverImpl(baseCallBack)
        // The observer is registered before subscribing, so rxApiManager holds it for the whole
        // life of the request.
        rxApiManager.add("getCollectPlannerList", observerImpl)
        // Network work runs on io, and observeOn(mainThread) lets the callback touch UI directly.
        classScheduleService.getCourseDate(startTime,endTime).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }
    /**
     * 获取课程列表
     */
    fun getCourseSchedule(
        jsonParams: RequestBody,
        baseCallBack: BaseCallBack<HttpResponse<ScheduleInfo>>
    ) {
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("getCourseSchedule", observerImpl)
        // The caller builds the request body, and it is passed through unchanged.
        classScheduleService.getCourseSchedule(jsonParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }
    /**
     * 获取课发布的日期配置参数
     */
    fun getqueryConfigData(baseCallBack: BaseCallBack<HttpResponse<queryConfigData>>) {
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("getqueryConfigData", observerImpl)
        classScheduleService.getqueryConfigData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerImpl)
    }


}
