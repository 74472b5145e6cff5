package com.norsaro.beauty.data.net.apiservice

import com.norsaro.beauty.bean.AgencyBean
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.PersonInfoBean
import com.norsaro.beauty.bean.home.HomeSearchAllBean
import com.norsaro.beauty.bean.home.PopularKeyWordAppListBean
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * @Description 首页搜索网络请求类
 **/
interface HomeSearchService {
    /**
     * 获取搜索热门词汇
     */
    @GET("globalte/app/popular/v1/getPopularKeyWordAppList")
    fun getPopularKeyWordAppList(
        @Query("city") city: String
    ): Observable<HttpResponse<MutableList<PopularKeyWordAppListBean>>>


    /**
     * 根据关键词查询全部数据
     */
    @POST("globalte/app/homeSearch/v1/searchAllByKeyWord")
    fun getSearchAllByKeyWord(
        @Body jsonParams: RequestBody
    ): Observable<HttpResponse<HomeSearchAllBean>>

    /**
     * 根据关键词查询机构数据
     */
    @POST("globalte/app/homeSearch/v1/searchByKeyWordAndSearchType")
    fun getSearchByKeyWordAndSearchOrganization(
        @Body jsonParams: RequestBody
    ): Observable<HttpResponse<MutableList<AgencyBean>>>

    /**
     * 根据关键词查询场地
     */
    @POST("globalte/app/homeSearch/v1/searchByKeyWordAndSearchType")
    fun getSearchByKeyWordAndSearchSpace(
        @Body jsonParams: RequestBody
    ): Observable<HttpResponse<MutableList<CourseInfo>>>

    /**
     * 根据关键词查询顾问
     */
    @POST("globalte/app/homeSearch/v1/searchByKeyWordAndSearchType")
    fun getSearchByKeyWordAndSearchConsultant(
        @Body jsonParams: RequestBody
    ): Observable<HttpResponse<MutableList<PersonInfoBean>>>

    /**
     * 根据关键词查询学习课程
     */
    @POST("globalte/app/homeSearch/v1/searchByKeyWordAndSearchType")
    fun getSearchByKeyWordAndSearchCourse(
        @Body jsonParams: RequestBody
    ): Observable<HttpResponse<MutableList<LearnCourseListInfo>>>


}
