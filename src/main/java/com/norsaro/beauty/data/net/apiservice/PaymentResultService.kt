package com.norsaro.beauty.data.net.apiservice

import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.PaymentResultInfo

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * @Description  支付结果网络请求类
 **/
interface PaymentResultService {

    /**
     * 获取支付结果返回信息：
     */
    @GET("globalte/app/order/infoForApp")
    fun getPaymentResult(
        @Query("orderId") orderId: String
    ):
            Observable<HttpResponse<PaymentResultInfo>>


    /***
     * 获取支付结果
     */
    @GET("globalte-client/order/orderquery")
    fun toNotificationPayType(
        @Query("optionsRadios") optionsRadios: String,
        @Query("orderId") orderId: String

    ):
            Observable<HttpResponse<Any>>
}
