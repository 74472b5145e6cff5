/*
 * Sends the chosen payment option for an order and fetches that order's payment result. Both calls
 * go through a lazily created PaymentResultService, with the request on the IO thread and the
 * callback on the main thread.
 */
package com.norsaro.beauty.model

import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.PaymentResultInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.PaymentResultService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaymentResultModel : BaseModel() {

    private val paymentResultService: PaymentResultService by lazy {
        RetrofitFactory.getHostRetrofit().create(PaymentResultService::class.java)
    }

    fun toNotificationPayType(
        optionsRadios: String,
        orderId: String,
        baseCallBack: BaseCallBack<HttpResponse<Any>>
    ) {
        val observerDefault = ObserverImpl(baseCallBack)
        rxApiManager.add("getCourseClassify", observerDefault)
        // optionsRadios and orderId are forwarded unchanged and in that order, and the reply body
        // is left untyped as Any.
        paymentResultService.toNotificationPayType(optionsRadios, orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }

    fun getPaymentResult(orderId: String, baseCallBack: BaseCallBack<HttpResponse<PaymentResultInfo>>) {
        val observerDefault = ObserverImpl(baseCallBack)
        rxApiManager.add("getPaymentResult", observerDefault)
        // The order id is the only input; the parsed PaymentResultInfo reaches the caller inside
        // HttpResponse through the ObserverImpl callback.
        paymentResultService.getPaymentResult(orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }
}
