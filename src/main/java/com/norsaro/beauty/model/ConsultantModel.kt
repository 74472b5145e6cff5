/*
 * Sends consultation requests through PlannerService: one fetches the consultation type data, and
 * one runs a paged search. The search merges the caller's filter map with paging fields into a
 * JSON body. Like the other models, each request is registered with rxApiManager, runs on io and
 * reports on the main thread.
 */
package com.norsaro.beauty.model

import com.alibaba.fastjson.JSONObject
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.CourseListInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.PlannerService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 类名称：ConsultantModel 类功能描述：model层 > 数据请求获取
 */
class ConsultantModel : BaseModel() {

    private val plannerService by lazy {
        RetrofitFactory.getHostRetrofit().create(PlannerService::class.java)
    }

    /**
     * 获取咨询类型数据
     */
    fun getTypeConsultationData(
        baseCallBack: BaseCallBack<HttpResponse<CourseListInfo>>
    ) {
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("getTypeConsultationData", observerImpl)
        plannerService.getConsultationData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }

    /**
     * 搜索课程
     */
    fun searchPlanner(
        currentPage: Int, pageSize: Int, map: HashMap<String, String>,
        baseCallBack: BaseCallBack<HttpResponse<MutableList<CourseInfo>>>
    ) {
        // The cast lets the fastjson JSONObject take the caller's filters. The keys set next
        // overwrite any same-named caller keys.
        val jsonObject = JSONObject(map as Map<String, Any>)
        jsonObject["page"] = currentPage
        jsonObject["limit"] = pageSize
        // Example: {"keyword":"a"}, page 2, size 10 gives a body holding keyword "a", page 2,
        // limit 10 and globalteSortSpace 0.
        jsonObject["globalteSortSpace"] = 0
        val body =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toJSONString());
        val observerImpl = ObserverImpl(baseCallBack)
        // The request is tracked under the key "searchCourse".
        rxApiManager.add("searchCourse", observerImpl)
        plannerService.search(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)

    }
}
