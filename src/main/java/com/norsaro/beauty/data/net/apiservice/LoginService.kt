package com.norsaro.beauty.data.net.apiservice

import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.ThirdPartyStatesBean
import com.norsaro.beauty.bean.UserBean

import io.reactivex.Observable

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * @Description 用户登录，寻个人参数
 **/
interface LoginService {
    /**
     * 用户登陆
     */
    @FormUrlEncoded
    @POST("globalte/login/app/v2/pwdLogin")
    fun pwdLogin(
        @FieldMap map: HashMap<String, Any>
    ):
            Observable<HttpResponse<UserBean>>

    /**
     * 验证码登陆
     */
    @GET("globalte/login/app/v2/codeLogin")
    fun codeLogin(
        @Query("reg") reg: String,
        @Query("phone") phone: String,
        @Query("smsCode") phoneCode: String,
        @Query("ip") ip: String,
        @Query("source") source: Int
    ):
            Observable<HttpResponse<UserBean>>

    /**
     * 绑定手机号
     */
    @POST("globalte/login/app/v1/bindPhone")
    fun bindPhone(
        @Body jsonParams: RequestBody
    ):
            Observable<HttpResponse<UserBean>>

    /**
     * 绑定第三方登录
     */
    @GET("globalte/login/app/v2/bindThirdParty")
    fun bindThirdParty(
        @Query("reg") areaCode: String,
        @Query("phone") phone: String,
        @Query("smsCode") phoneCode: String,
        @Query("name") nickName: String,
        @Query("gender") gender: Int,
        @Query("thirdId") thirdId: String,
        @Query("ip") localIpAddress: String,
        @Query("source") source: Int,
        @Query("headerUrl") headerUrl: String
    ): Observable<HttpResponse<UserBean>>

    /**
     * 绑定手机号或邮箱
     */
    @GET("/globalte/login/app/v2/changePhoneOrEmail")
    fun changePhoneOrEmail(
        @Query("reg") areaCode: String,
        @Query("account") account: String,
        @Query("smsCode") phoneCode: String
    ):
            Observable<HttpResponse<String>>

    /**
     * 校验该顾问是否有权限访问工作台
     */
    @GET("saas-client/seller/master/app/v1/checkSettle4App")
    fun checkSettleApp(): Observable<HttpResponse<String>>

    /**
     * 忘记密码,修改新密码;
     */
    @FormUrlEncoded
    @POST("globalte/login/app/v2/forgetPwd")
    fun forgetPassword(
        @Field("reg") reg: String,
        @Field("phone") phone: String,
        @Field("smsCode") phoneCode: String,
        @Field("password") password: String,
        @Field("ip") localIpAddress: String,
        @Field("source") source: Int
    ):
            Observable<HttpResponse<UserBean>>

    /**
     * 修改登录密码
     */
    @FormUrlEncoded
    @POST("globalte/login/app/v1/updatePwd")
    fun upDatePwd(
        @Field("oldPwd") oldPwd: String,
        @Field("newPwd") newPwd: String
    ):
            Observable<HttpResponse<String>>


    /**
     * 用户注册
     */
    @POST("globalte/login/app/v2/register")
    fun register(
        @Body jsonParams: RequestBody
    ):
            Observable<HttpResponse<UserBean>>

    /**
     * 用户退出登录
     */
    @GET("globalte/login/app/v1/logout")
    fun loginOut(
    ):
            Observable<HttpResponse<String>>

    /**
     * 获取验证码
     */
    @GET("globalte/login/app/v1/sendVerifySMS")
    fun getCode(
        @Query("reg") reg: String,
        @Query("mob") phoneNumber: String,
        @Query("encryptId") md5: String,
        @Query("type") type: String
    ):
            Observable<HttpResponse<String>>

    /**
     * 设置密码
     */
    @FormUrlEncoded
    @POST("globalte/login/app/v1/setPassword")
    fun settingPassword(
        @FieldMap map: Map<String, String>
    ):
            Observable<HttpResponse<String>>

    /**
     * 第三方登陆状态
     */
    @POST("globalte/login/app/v2/getThirdPartyStates")
    fun getThirdPartyStates(
    ):
            Observable<HttpResponse<ThirdPartyStatesBean>>


    /**
     * 解绑第三方登录
     */

    @GET("globalte/login/app/v2/unbindThirdParty")
    fun unBindThirdParty(
        @Query("source") source: Int,
        @Query("thirdId") thirdId: String
    ): Observable<HttpResponse<Boolean>>


    /**
     * 一键登录
     */
    @POST("/globalte/login/app/v1/oneClickLogin")
    fun oneClickLogin(
        @Query("accessToken") accessToken: String
    ):
            Observable<HttpResponse<UserBean>>


    /**
     * 第三方根据三方id获取信息
     */
    @GET("globalte/login/app/v3/thirdLogin")
    fun thirdLogin(
        @Query("thirdId") thirdId: String,
        @Query("name") name: String,
        @Query("headerUrl") headerUrl: String,
        @Query("source") source: Int
    ):
            Observable<HttpResponse<UserBean>>

    /**
     * 二维码扫描状态
     */
    @POST("globalte/login/app/v2/codeScaned")
    fun codeScaned(
        @Query("secret") secret: String,
        @Query("state") state: Int
    ):
            Observable<HttpResponse<String>>


    /**
     * 发送邮箱验证码
     */
    @POST("globalte/login/app/v2/sendEmailCode")
    fun sendEmailCode(
        @Query("account") account: String
    ):
            Observable<HttpResponse<String>>

}
