/*
 * Declares the Retrofit endpoint that fetches space info for one product, sending the product id
 * and the lng1 and lat1 coordinates as query values.
 */
package com.norsaro.beauty.data.net.apiservice

import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.space.SpaceInfoBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The call returns an RxJava Observable, so nothing is sent until it is subscribed.
 */
interface SpaceService {
    /**
     * 获取空间信息
     */
    @GET("/globalte/app/collection/api/v1/getMyProductCollectionList")
    fun getSpaceInfo(
        @Query("productId")  productId:Int,
        @Query("lng1") lng1: String,
        @Query("lat1") lat1: String
    ): Observable<HttpResponse<SpaceInfoBean>>
}
