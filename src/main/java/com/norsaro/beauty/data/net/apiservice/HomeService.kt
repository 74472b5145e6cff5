package com.norsaro.beauty.data.net.apiservice

import com.norsaro.beauty.bean.AdBean
import com.norsaro.beauty.bean.BannerInfo
import com.norsaro.beauty.bean.CountryListInfo
import com.norsaro.beauty.bean.HomeBannerInfo
import com.norsaro.beauty.bean.HomeDataBean
import com.norsaro.beauty.bean.HomeNewDataBean
import com.norsaro.beauty.bean.HomeTypeInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.JuHeCityCodeBean
import com.norsaro.beauty.bean.KeyWord
import com.norsaro.beauty.bean.learnCourse.LearnCourseTypeInfo

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * @Description 首页网络请求接口
 **/
interface HomeService {

    /**
     * 获取首页Banner数据
     */
    @GET("globalte/app/banner/v1/index-banner")
    fun getHomeBanner(
        @QueryMap map: HashMap<String, String>
    ): Observable<HttpResponse<HomeBannerInfo>>

    /**
     * 获取首页Banner数据
     */
    @GET("globalte/app/banner/v1/index-banner")
    fun getFFHomeBeanner(
        @QueryMap map: HashMap<String, String>
    ): Observable<HttpResponse<HomeBannerInfo>>

    /**
     * 获取热词数据
     */
    @GET("mall-client/mall/productFront/api/v2/getKeyWord")
    fun getKeyWord(
        @QueryMap map: HashMap<String, Any>
    ): Observable<HttpResponse<KeyWord>>

    /**
     * 获取首页分类数据
     */
    @GET("globalte/app/cateRecommend/v1/index-app-cate")
    fun getHomeClassify(
        @QueryMap map: HashMap<String, String>
    ): Observable<HttpResponse<List<HomeTypeInfo>>>

    /**
     * 获取首页楼层数据
     */
    @GET("/globalte/app/floor/v2/index-floor")
    fun getFirstBanner(
        @QueryMap map: HashMap<String, String>
    ): Observable<HttpResponse<ArrayList<HomeDataBean>>>


    /**
     * 获取启动广告
     */
    @GET("globalte/app/notice/v1/index-userNotice")
    fun getAd(
        @QueryMap map: HashMap<String, String>
    ): Observable<HttpResponse<List<AdBean>>>


    /**
     * 根据经纬度获取地址信息
     */
    @GET("globalte/app/addressjvhe/v1/queryAddress")
    fun getJuHeCityCode(
        @Query(value = "lat") lat: String,
        @Query(value = "lng") lon: String
    ): Observable<HttpResponse<JuHeCityCodeBean>>

    /**
     * 获取省市区街道
     */
    @GET("mall-client/mall/location/v1/queryCityList")
    fun getCityList(): Observable<HttpResponse<List<CountryListInfo>>>


    /**
     * 检查的意见反馈是否有未回复
     */
    @POST("globalte/login/app/v1/userIsToFeedback")
    fun getIsToFeedBack(): Observable<HttpResponse<Int>>

    /**
     * 获取学习课程的分类
     */
    @GET("mall-client/mall/cateFront/api/v1/getFirstLevelCateList")
    fun getLearnCourseTypeList(): Observable<HttpResponse<List<LearnCourseTypeInfo>>>


    /**
     * 获取在线课程的Banner
     */
    @GET("globalte/app/banner/v1/online-course-banner")
    fun getOnLineBanner(
        @QueryMap map: HashMap<String, String>
    ): Observable<HttpResponse<List<BannerInfo>>>

    /**
     * 获取首页数据
     */
    @GET("globalte/app/index/v1/index")
    fun getHomeData(
        @QueryMap map: HashMap<String, Any>
    ): Observable<HttpResponse<HomeNewDataBean>>


}
