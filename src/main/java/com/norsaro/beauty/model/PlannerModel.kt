/*
 * Loads the planner type list for an integer type through a lazily built PlannerService. The
 * request runs on the IO scheduler, and the HttpResponse list is delivered to the callback on the
 * main thread.
 */
package com.norsaro.beauty.model

import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.PlannerTypeInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.PlannerService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PlannerModel : BaseModel() {

    private val plannerService: PlannerService by lazy {
        RetrofitFactory.getHostRetrofit().create(PlannerService::class.java)
    }

    fun getTypeData(type: Int, baseCallBack: BaseCallBack<HttpResponse<List<PlannerTypeInfo>>>) {
        val observerDefault = ObserverImpl(baseCallBack)
        // Registered under "getTypeData" before subscribing, following the same add-then-subscribe
        // order as the other models.
        rxApiManager.add("getTypeData", observerDefault)
        plannerService.getTypeData(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }
}
