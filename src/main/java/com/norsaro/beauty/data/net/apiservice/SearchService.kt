package com.norsaro.beauty.data.net.apiservice

import com.norsaro.beauty.bean.CatalogueInfo
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * @Description 搜索网络请求类
 **/
interface SearchService {
    /**
     * 空间搜索
     */
    @POST("mall-client/mall/productSearch/api/v1/search")
    fun spaceSearch(
        @Body jsonParams: RequestBody
    ):
            Observable<HttpResponse<List<CourseInfo>>>

    /**
     * 机构搜索
     */
    @POST("globalte/app/product/v1/searchConsultByMallSearch")
    fun search(
        @Body jsonParams: RequestBody
    ):
            Observable<HttpResponse<List<CourseInfo>>>

    /**
     * 清空历史搜索
     */
    @GET("/mall-client/mall/searchLogs/api/v1/deleteSearchLogsForApp")
    fun emptyHistory(
        @QueryMap map: Map<String, String>
    ):
            Observable<HttpResponse<String>>

    /**
     * 最近搜索
     */
    @GET("mall-client/mall/searchLogs/api/v1/getSearchLogsByUserForApp")
    fun getRecentSearch(
        @QueryMap map: Map<String, String>,
        @Query("memberId") memberId: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ):
            Observable<HttpResponse<List<String>>>

    /**
     * 搜索课程
     */
    @POST("globalte/app/product/v1/searchCourse")
    fun getLearnCourseSearch(
        @Body jsonParams: RequestBody
    ):
            Observable<HttpResponse<List<LearnCourseListInfo>>>


    /**
     * 获取课程目录
     */
    @GET("mall-client/mall/courseCatalogFront/api/v1/getProductCourseRecordListByProductId")
    fun getCatalogueData(
        @Query("productId") id: String
    ):
            Observable<HttpResponse<List<CatalogueInfo>>>
}
