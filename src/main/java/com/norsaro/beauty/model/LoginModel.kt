/*
 * Exposes the LoginService endpoints for verification codes, the login paths, registration, phone
 * and third-party binding, password change and codeScaned as callback-style calls. Each method
 * wraps its BaseCallBack in an ObserverImpl, adds it to rxApiManager keyed by the method's name,
 * and subscribes it to a Retrofit call. That call runs on the IO scheduler and reports on the
 * Android main thread; bindWeChat does this indirectly through bindPhone. Some calls append values
 * the caller never supplies: the local IP from IpGetUtils, and a fixed 3. bindPhone2 and register
 * send JSON bodies, while the rest pass plain arguments.
 */
package com.norsaro.beauty.model

import com.alibaba.fastjson.JSONObject
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.ThirdPartyStatesBean
import com.norsaro.beauty.bean.UserBean
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.LoginService
import com.norsaro.beauty.utils.IpGetUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * @Package: com.norsaro.beauty.model
 * @Description: 登录
 */
class LoginModel : BaseModel() {
    /**
     * Created from the host Retrofit instance the first time any method needs it, then shared by
     * every later call on this model.
     */
    private val loginService by lazy { RetrofitFactory.getHostRetrofit().create(LoginService::class.java) }
    /**
     * 获取验证码
     */
    fun getCode(area:String,phoneNumber:String,md5:String,type:String,baseCallBack: BaseCallBack<HttpResponse<String>>){
        val coImpl = ObserverImpl(baseCallBack)
        // Every method here uses its own name as the rxApiManager key. A second call of the same
        // method therefore registers under the same key as the first.
        rxApiManager.add("getCode", coImpl)
        loginService.getCode(area,phoneNumber,md5,type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(coImpl)
    }

    /**
     * 发送邮箱验证码
     */
    fun sendEmailCode(account:String,baseCallBack: BaseCallBack<HttpResponse<String>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("sendEmailCode", coImpl)
        loginService.sendEmailCode(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * 密码登录
     */
    fun pwdLogin(map:HashMap<String,Any>,baseCallBack: BaseCallBack<HttpResponse<UserBean>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("pwdLogin", coImpl)
        // The map is sent exactly as given, so the caller decides which fields and values the
        // request carries; nothing is added or checked here.
        loginService.pwdLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * 验证码登录(自动注册)
     */
    fun codeLogin(areaCode:String,phone:String,phoneCode:String,baseCallBack: BaseCallBack<HttpResponse<UserBean>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("codeLogin", coImpl)
        // Besides the caller's three values, this adds the device's local IP from IpGetUtils and
        // the constant 3, the same pair forgetPassword appends.
        loginService.codeLogin(areaCode,phone,phoneCode, IpGetUtils.getLocalIpAddress(),3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * 第三方登录
     */
    fun thirdLogin(thirdId:String,name:String,headerUrl:String,source:Int,baseCallBack: BaseCallBack<HttpResponse<UserBean>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("thirdLogin", coImpl)
        loginService.thirdLogin(thirdId,name,headerUrl,source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * 一键登录
     */
    fun oneClickLogin(accessToken:String,baseCallBack: BaseCallBack<HttpResponse<UserBean>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("oneClickLogin", coImpl)
        loginService.oneClickLogin(accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * 注册
     */
    fun register(jsonParams : RequestBody, baseCallBack: BaseCallBack<HttpResponse<UserBean>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("register", coImpl)
        // Expects the caller to have already built the JSON RequestBody, unlike bindPhone2, which
        // builds its own from separate arguments.
        loginService.register(jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * 退出登录
     */
    fun loginOut(baseCallBack: BaseCallBack<HttpResponse<String>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("loginOut", coImpl)
        loginService.loginOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * 忘记密码
     */
    fun forgetPassword(aredCode:String,phone:String,phoneCode:String,password:String,baseCallBack: BaseCallBack<HttpResponse<UserBean>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("forgetPassword", coImpl)
        // Forwards the four caller values unchanged, then appends the local IP and the constant 3
        // just as codeLogin does.
        loginService.forgetPassword(aredCode,phone,phoneCode,password,IpGetUtils.getLocalIpAddress(),3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * 绑定手机（账号 密码登录，快速登录）
     * 绑定第三方
     */
    fun bindPhone(areaCode:String,phone:String,phoneCode:String,nickName:String,gender:String,thirdId:String,headerUrl:String,source:Int,
                  baseCallBack: BaseCallBack<HttpResponse<UserBean>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("bindPhone", coImpl)
        // The service takes gender as an Int, so the string is parsed here. Any text that is not a
        // plain integer falls back to 0 instead of failing the call. For example, "1" becomes 1,
        // while "" or "male" throws NumberFormatException and yields 0.
        val i = try {
            gender.toInt()
        } catch (e: Exception) {
            0
        }
        // The argument order differs from this method's parameters. The parsed gender follows
        // nickName, the local IP is inserted before source, and headerUrl moves to the end.
        loginService.bindThirdParty(areaCode,phone,phoneCode,nickName,i,thirdId,IpGetUtils.getLocalIpAddress(),source,headerUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * 绑定手机（账号 密码登录，快速登录）
     * 绑定第三方
     */
    fun bindPhone2(areaCode:String,phone:String,phoneCode:String,nickName:String,thirdId:String,headerUrl:String,source:Int,
                  baseCallBack: BaseCallBack<HttpResponse<UserBean>>){
        // Builds the body by hand, and several keys differ from the parameter names: areaCode goes
        // out as "reg", phoneCode as "smsCode" and nickName as "name". No gender is sent, unlike
        // in bindPhone.
        val json = JSONObject().apply {
            put("reg", areaCode)
            put("phone", phone)
            put("smsCode", phoneCode)
            put("name", nickName)
            put("thirdId", thirdId)
            put("headerUrl", headerUrl)
            put("source",source)
        }

        // The JSON is posted as a UTF-8 JSON body to the bindPhone endpoint, not to the
        // bindThirdParty endpoint that bindPhone uses.
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toJSONString())
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("bindPhone2", coImpl)
        loginService.bindPhone(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * 更换手机号码
     */
    fun changePhoneOrEmail(areaCode:String,phone:String,phoneCode:String,baseCallBack: BaseCallBack<HttpResponse<String>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("changePhoneOrEmail", coImpl)
        loginService.changePhoneOrEmail(areaCode,phone,phoneCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }
    /**
     * 修改密码
     */
    fun upDatePwd(oldPwd:String,newPwd:String,memberId:String,baseCallBack: BaseCallBack<HttpResponse<String>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("upDatePwd", coImpl)
        loginService.upDatePwd(oldPwd,newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * 微信登录
     */
    fun bindWeChat(thirdId:String,source: Int,baseCallBack: BaseCallBack<HttpResponse<UserBean>>){
        // Reuses bindPhone with every phone and profile field empty, so only thirdId and source
        // carry data. The empty gender string parses to 0 there, and the observer is registered
        // under bindPhone's "bindPhone" key rather than a key of its own.
        bindPhone("","","","","",thirdId,"",source,baseCallBack)

    }

    /**
     * 解除绑定微信
     */
    fun unbindWeChat(source: Int,thirdId:String,baseCallBack: BaseCallBack<HttpResponse<Boolean>>){
       val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("unbindWeChat", coImpl)
        // source goes first and thirdId second, matching this method's parameter order, which is
        // the reverse of bindWeChat's.
        loginService.unBindThirdParty(source,thirdId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * 根据【包名】查询接入分成app信息
     */
    fun checkSettleApp(baseCallBack: BaseCallBack<HttpResponse<String>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("checkSettleApp", coImpl)
        // Same endpoint name as in LoadModel and MainModel, reached here through LoginService and
        // registered under the same "checkSettleApp" key.
        loginService.checkSettleApp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * 获取授权状态列表
     */
    fun getThirdPartyStates(baseCallBack: BaseCallBack<HttpResponse<ThirdPartyStatesBean>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("getThirdPartyStates", coImpl)
        loginService.getThirdPartyStates()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(coImpl)
    }

    /**
     * 获取随机码接口
     */
    fun codeScaned(secret:String,state:Int,baseCallBack: BaseCallBack<HttpResponse<String>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("codeScaned", coImpl)
        // secret and state are forwarded unchanged, and the response body is typed as a plain
        // String.
        loginService.codeScaned(secret,state)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(coImpl)
    }
}
