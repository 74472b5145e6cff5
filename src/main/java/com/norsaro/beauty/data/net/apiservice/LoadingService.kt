package com.norsaro.beauty.data.net.apiservice

import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.SpleshBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * @Description 开屏页网络请求类
 **/
interface LoadingService {
    /**
     * 升级apk
     */
    @GET("/saas-client/version/v2/getVersionInfo")
    fun upDataApk(
        @Query("versionNum") appCode: Int,
        @Query("terminal") terminal: Int
    ): Observable<HttpResponse<SpleshBean>>

    /**
     * 校验用户是否登录
     */
    @GET("/globalte/login/app/v1/checkUserLogin")
    fun isUserLogin(): Observable<HttpResponse<Boolean>>

    /**
     *
     * 校验该顾问是否有权限访问工作台
     */
    @GET("saas-client/seller/master/app/v1/checkSettle4App")
    fun checkSettleApp(): Observable<HttpResponse<String>>


    /**
     * 保存应用数据统计
     */
    @POST("/statistics/applyDataStatistics/v1/saveApplyDataStatistics")
    fun saveApplyDataStatistics(@Body jsonParams: RequestBody): Observable<HttpResponse<String>>
}
