package com.norsaro.beauty.data.net.apiservice

import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.CourseListInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.PlannerTypeInfo

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * @Description 顾问网络请求接接口
 **/
interface PlannerService {

    /**
     * 获取顾问分类数据数据
     */
    @GET("globalte/app/consultation/v1/getCounsel")
    fun getTypeData(
        @Query("type") type: Int
    ):
            Observable<HttpResponse<List<PlannerTypeInfo>>>

    /**
     * 获取顾问数据数据
     */
    @GET("/globalte/app/consultation/v2/getCounsel")
    fun getConsultationData(
    ):
            Observable<HttpResponse<CourseListInfo>>


    /**
     * 搜索界面，搜索按钮
     */
    @POST("globalte/app/product/v1/searchConsultByMallSearch")
    fun search(
        @Body jsonParams: RequestBody
    ):
            Observable<HttpResponse<MutableList<CourseInfo>>>

}
