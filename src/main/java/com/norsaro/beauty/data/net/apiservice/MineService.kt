package com.norsaro.beauty.data.net.apiservice

import com.norsaro.beauty.bean.CityDataBean
import com.norsaro.beauty.bean.CouponBean
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.MineOnLineBean
import com.norsaro.beauty.bean.OrderCountInfo
import com.norsaro.beauty.bean.PlannerInfo
import com.norsaro.beauty.bean.ShopInfo
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo
import com.norsaro.beauty.bean.my.invoice.InvoiceDataBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * @Description  我的界面网络请求接口
 **/
interface MineService {
    /**
     * 取消学校收藏
     */
    @FormUrlEncoded
    @POST("globalte/app/member/v1/saveOrUpdateCollerRecord4Seller")
    fun cancelSchoolCollect(
        @Field("sellerId") sellerId: String,
        @Field("status") status: Int
    ): Observable<HttpResponse<String>>
    
    /**
     * 获取收藏的顾问列表
     */
    @GET("mall-client/mall/productFront/api/v1/getConsultationCollectionList")
    fun getCollectList(
        @Query("page") currentPage: Int,
        @Query("limit") pageSize: Int,
        @Query("productType") productType: Int,
        @Query("longitude") lon: String,
        @Query("latitude") lat: String
    ): Observable<HttpResponse<List<PlannerInfo>>>

    /**
     * 我的收藏直播列表
     */
    @GET("/globalte/app/collection/api/v1/getMyProductCollectionList")
    fun getMyProductCollectionList(
        @Query("currentPage") currentPage: Int,
        @Query("limit") pageSize: Int,
        @Query("type") type: Int,
        @Query("lng1") lng1: String,
        @Query("lat1") lat1: String
    ): Observable<HttpResponse<List<LearnCourseListInfo>>>

    /**
     * 获取收藏的场地列表
     */
    @GET("/mall-client/mall/productFront/api/v1/getMyProductCollectionList")
    fun getCollectSpaceList(
        @Query("currentPage") currentPage: Int,
        @Query("limit") pageSize: Int,
        @Query("type") type: Int,
        @Query("lng1") lng1: String,
        @Query("lat1") lat1: String
    ): Observable<HttpResponse<List<CourseInfo>>>

    /**
     * 获取收藏的机构列表
     */
    @GET("globalte/app/member/v1/listAgencyByUserId")
    fun getSchoolCollectList(
        @Query("currentPage") currentPage: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<HttpResponse<List<ShopInfo>>>


    /**
     * 获取订单数量
     */
    @GET("mall-client/mall/orderFront/api/v1/getUserOrdersCount")
    fun getOrderCount(): Observable<HttpResponse<OrderCountInfo>>

    /**
     * 获取消息中心消息数量
     */

    @POST("globalte/contentGroup/messageNum")
    fun getMessageNum(): Observable<HttpResponse<Int>>

    /**
     * 提交个人资料
     */
    @POST("globalte/login/app/v1/updateUserInfo")
    fun toSavePresonalData(@Body jsonParams: RequestBody): Observable<HttpResponse<Any>>

    /**
     * 获取台湾地区地址
     */
    @GET("/mall-client/mall/locationDictionary/v1/getLocationDictionaryTaiWanList")
    fun getLocationDictionaryTaiWanList(): Observable<HttpResponse<CityDataBean>>

    /**
     * 提交意见反馈
     */
    @POST("globalte/operation/api/v1/saveUserFeedback")
    fun toSaveFeedBack(@Body jsonParams: RequestBody): Observable<HttpResponse<Any>>

    /**
     *  获取所有优惠券
     */
    @GET("globalte/app/coupon/queryCoupons")
    fun getCouponList(
        @Query("couponStatus") couponStatus: String,
        @Query("appId") appId: String
    ): Observable<HttpResponse<List<CouponBean>>>

    /**
     *  获取线上课程点播时长
     */
    @GET("mall-client/mall/browseFront/api/v1/myBrowseList")
    fun getOnLineRecord(): Observable<HttpResponse<List<MineOnLineBean>>>

    /**
     * 发票列表
     */
    @GET("globalte/app/settlementUserInvoiceTitle/v1/settlementUserInvoiceTitleList")
    fun settlementUserInvoiceTitleList(@Query("currentPage") currentPage: Int,
                                       @Query("pageSize") pageSize: Int):
            Observable<HttpResponse<List<InvoiceDataBean>>>

    /**
     * 删除发票
     */
    @GET("globalte/app/settlementUserInvoiceTitle/v1/deleteSettlementUserInvoiceTitle")
    fun deleteSettlementUserInvoiceTitle(@Query("userInvoiceTitleId") userInvoiceTitleId: String):
            Observable<HttpResponse<Any>>

    /**
     * 保存发票
     */
    @POST("globalte/app/settlementUserInvoiceTitle/v1/saveOrUpdateSettlementUserInvoiceTitle")
    fun saveOrUpdateSettlementUserInvoiceTitle(@Body body: RequestBody):
            Observable<HttpResponse<Any>>

}
