package com.norsaro.beauty.data.net.apiservice

import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.OrderEvaluationInfo
import com.norsaro.beauty.bean.OrderInfo

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * @Description 下单网络请求类
 **/
interface OrderService {
    /**
     * 获取订单评价
     */
    @GET("mall-client/mall/comments/v1/getCommentsForFront")
    fun getOrderEvaluation(
        @Query("orderSn") orderSn: String
    ):
            Observable<HttpResponse<OrderEvaluationInfo>>


    /**
     * 提交订单评价
     */
    @POST("mall-client/mall/comments/v1/saveCommentsForFront")
    fun saveOrderEvaluation(
        @Body jsonParams: RequestBody

    ):
            Observable<HttpResponse<String>>


    /**
     * 订单列表
     */
    @GET("globalte/app/order/list")
    fun getOrderList(
        @Query("page") currentPage: Int,
        @Query("limit") pageSize: Int,
        @Query("productType") productType: Int,
        @Query("orderState") orderState: String

    ):
            Observable<HttpResponse<List<OrderInfo>>>

}
