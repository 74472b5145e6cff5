/*
 * Declares three Retrofit calls that each take a full address at runtime through @Url. The two GET
 * calls return HttpResponse-wrapped beans, while the whiteboard POST returns the response body as
 * a String.
 */
package com.norsaro.beauty.data.net.apiservice

import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.live.LiveGuestLoginBean
import com.norsaro.beauty.live.bean.channel.RtcTokenBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * @Description 直播嘉宾网络请求接口
 **/
interface LiveGuestService {

    /**
     * 获取保利度token
     */
    @GET
    fun getRtcToken(
        @Url url: String
    ):
            Observable<HttpResponse<RtcTokenBean>>

    /**
     * 初始化白板
     */
    @POST
    @Headers(
        "Content-Type:application/json",
        "token:YOUR_NETLESS_SDK_TOKEN"
    )
    /**
     * Every call sends the fixed JSON content-type and token headers. The request body is
     * nullable. The result is left as unparsed text for the caller to read.
     */
    fun getRootTokenWhiteBoardId(
        @Url url: String,
        @Body data: RequestBody?
    ): Observable<String>


    /**
     * 登陆到保利度Sdk
     */
    @GET
    fun getLiveLogin(
        @Url url: String
    ):
            Observable<HttpResponse<LiveGuestLoginBean>>


}
