package com.norsaro.beauty.data.net.apiservice

import com.norsaro.beauty.bean.BusinessAreaScreenInfo
import com.norsaro.beauty.bean.CourseClassifyInfo
import com.norsaro.beauty.bean.CourseScreenInfo
import com.norsaro.beauty.bean.HttpResponse

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * @Description 课程分类网络请求接口
 **/
interface ClassifyService {

    /**
     * 根据城市获取区域
     */
    @GET("mall-client/mall/location/v1/getAreaListByCityCode")
    fun getUrbanArea(
        @QueryMap map: HashMap<String, String>
    ):
            Observable<HttpResponse<MutableList<BusinessAreaScreenInfo>>>


    /**
     * 获取课程搜索条件
     */
    @GET("mall-client/mall/cateFront/api/v1/getCourseAndSpaceScreen")
    fun getClassLessonsForm(
        @Query("type") type: Int
    ):
            Observable<HttpResponse<MutableList<CourseScreenInfo>>>


    /**
     * 获取课程分类
     */
    @GET("mall-client/mall/cateFront/api/v1/getCateTree")
    fun getCourseClassify(
        @Query("type") type: Int,
        @QueryMap map: HashMap<String, String>
    ):
            Observable<HttpResponse<List<CourseClassifyInfo>>>
}
