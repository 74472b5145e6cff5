/*
 * Declares the Retrofit endpoints for live room info, live and RTC tokens, whiteboard credentials,
 * browse footprints and Braintree payment. Each call returns an RxJava Observable that sends only
 * when subscribed. Methods with an @Url parameter take their full address from the caller on each
 * call rather than from a fixed path. getWhiteBoardRoomToken also takes caller headers and a raw
 * body, and types its response as a plain String rather than an HttpResponse wrapper.
 */
package com.norsaro.beauty.data.net.apiservice

import com.norsaro.beauty.bean.ExcuteBrainTreePayInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.Live
import com.norsaro.beauty.bean.WhiteAppIdToken
import com.norsaro.beauty.bean.live.LiveInfo
import com.norsaro.beauty.live.bean.channel.RtcTokenBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface WebService {
    /**
     * 获取直播房间信息
     */
    @GET
    fun getLiveInfo(
            @Url url: String,
            @Query("cname") param: String
    ): Observable<HttpResponse<LiveInfo>>
    /**
     * 藕荷获取token
     */
    @GET
    fun getUserToken(
            @Url url: String,
            @Query("pwd") pwd: String
    ): Observable<HttpResponse<Live>>

    /**
     * rtc获取token
     */
    @GET
    fun getRtcToken(
        @Url url: String,
        @Query("pwd") pwd: String
    ): Observable<HttpResponse<RtcTokenBean>>
    /**
     * 获取AppId和Token(白板)
     */
    @GET("globalte/mall/agora/live/queryWhiteboardKey")
    fun getWhiteAppIdToken(): Observable<HttpResponse<WhiteAppIdToken>>
    /**
     * 获取白板房间token（传递两个参数）
     */
    @POST
    fun getWhiteBoardRoomToken(
            @HeaderMap headers: @JvmSuppressWildcards Map<String, String>,
            @Url url: String,
            @Body data: RequestBody
    ): Observable<String>

    /**
     * 创建或更新足迹
     */
    @GET("mall-client/mall/browseFront/api/v1/createOrUpdateBrowse")
    fun createOrUpdateBrowse(@Query("productId") productId: String):  Observable<HttpResponse<Any>>


    /**
     * The first argument, paymentFrom, is sent as the plantForm query, and the second, plantCode,
     * as paymentCode, so callers must pass them in the declared order.
     */
    @GET("globalte/app/brainTree/v1.0/getBrainTreeToken")
    fun getPayPalToken(@Query("plantForm") paymentFrom: Int, @Query("paymentCode")plantCode: Int):  Observable<HttpResponse<String>>

    /**
     * Retrofit sends every map entry as its own query parameter, and the declared type makes
     * callers pass a HashMap.
     */
    @GET("globalte/app/brainTree/v1.0/excuteBrainTreePay")
    fun excuteBrainTreePay(@QueryMap dataMap: HashMap<String, String>):  Observable<HttpResponse<ExcuteBrainTreePayInfo>>

}
