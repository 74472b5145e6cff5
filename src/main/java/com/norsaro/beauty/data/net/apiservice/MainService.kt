package com.norsaro.beauty.data.net.apiservice

import com.norsaro.beauty.bean.HttpResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.POST

/**
 * @Description 主页网络请求接口
 **/
interface MainService {

    /**
     * 获取改顾问工作台的消息数量
     */
    @POST("globalte/contentGroup/messageNum/B")
    fun workenchMessageNum(): Observable<HttpResponse<Int>>

    /**
     *
     * 校验该顾问是否有权限访问工作台
     */
    @GET("saas-client/seller/master/app/v1/checkSettle4App")
    fun checkSettleApp(): Observable<HttpResponse<String>>
}
