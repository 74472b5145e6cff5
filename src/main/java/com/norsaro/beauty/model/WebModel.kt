/*
 * Sends the web-page requests: recording a product browse, fetching a PayPal token and executing a
 * Braintree payment. Each method wraps the callback in an ObserverImpl and runs the call on the io
 * scheduler, with results delivered on the main thread. The two payment calls also add their
 * observer to rxApiManager by key.
 */
package com.norsaro.beauty.model

import com.norsaro.beauty.bean.ExcuteBrainTreePayInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.WebService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WebModel : BaseModel() {
    private val webService: WebService by lazy {
        RetrofitFactory.getHostRetrofit().create(WebService::class.java)
    }

    /**
     * Unlike the other two methods, this one does not add its observer to rxApiManager, so no key
     * refers to this request.
     */
    fun createOrUpdateBrowse(productId: String, baseCallBack: BaseCallBack<HttpResponse<Any>>) {

        val observerImpl = ObserverImpl(baseCallBack)
        webService.createOrUpdateBrowse(productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }

    //获取 payPal token 令牌 
    fun getPayPalToken(paymentCode: Int, plantForm: Int, baseCallBack: BaseCallBack<HttpResponse<String>>) {
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("getPayPalToken", observerImpl)
        webService.getPayPalToken(paymentCode, plantForm)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }

    //支付
    fun excuteBrainTreePay(dataMap: HashMap<String, String>, baseCallBack: BaseCallBack<HttpResponse<ExcuteBrainTreePayInfo>>) {
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("excuteBrainTreePay", observerImpl)
        // dataMap is handed to the service as is; nothing is added to it or checked here.
        webService.excuteBrainTreePay(dataMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }

}
