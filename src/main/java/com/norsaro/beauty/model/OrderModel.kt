/*
 * Wraps the order endpoints: listing orders by page, type and state, submitting an evaluation
 * built from a string map, and reading one order's evaluation. Each method builds an ObserverImpl
 * around its callback, registers it with rxApiManager under the method name, and subscribes it to
 * an OrderService call. That call runs on the IO scheduler and reports back on the main thread.
 */
package com.norsaro.beauty.model

import com.alibaba.fastjson.JSONObject
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.OrderEvaluationInfo
import com.norsaro.beauty.bean.OrderInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.OrderService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class OrderModel : BaseModel() {

    private val orderService: OrderService by lazy {
        RetrofitFactory.getHostRetrofit().create(OrderService::class.java)
    }

    fun getOrderList(
        currentPage: Int,
        pageSize: Int,
        productType: Int,
        orderState: String,
        baseCallBack: BaseCallBack<HttpResponse<List<OrderInfo>>>
    ) {
        val observerDefault = ObserverImpl(baseCallBack)
        rxApiManager.add("getOrderList", observerDefault)
        // productType is an Int while orderState is a String; both reach the service in the order
        // they were received.
        orderService.getOrderList(currentPage, pageSize, productType, orderState)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }

    fun saveOrderEvaluation(
        map: HashMap<String, String>,
        baseCallBack: BaseCallBack<HttpResponse<String>>
    ) {
        // The unchecked cast only widens the value type to suit fastjson's JSONObject constructor.
        // Values stay strings, so a map {k=5} serializes to {"k":"5"}, with the 5 quoted.
        val jsonObject = JSONObject(map as Map<String, Any>)
        // Because the media type names UTF-8, OkHttp encodes the JSON text as UTF-8 bytes when it
        // builds the body.
        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"), jsonObject.toJSONString()
        )
        val observerDefault = ObserverImpl(baseCallBack)
        rxApiManager.add("saveOrderEvaluation", observerDefault)
        orderService.saveOrderEvaluation(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }

    fun getOrderEvaluation(orderSn : String,baseCallBack: BaseCallBack<HttpResponse<OrderEvaluationInfo>>){
        val observerDefault = ObserverImpl(baseCallBack)
        rxApiManager.add("getOrderEvaluation", observerDefault)
        // orderSn is the only input, and the evaluation comes back typed as OrderEvaluationInfo
        // inside HttpResponse.
        orderService.getOrderEvaluation(orderSn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }
}
