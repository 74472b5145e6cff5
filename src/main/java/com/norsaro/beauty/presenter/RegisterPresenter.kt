/*
 * Drives the register, password-reset, binding and contact-change screens: each public action
 * checks its text inputs in order, shows a toast through the view and returns on the first failed
 * check, and otherwise hands the request to a lazily built LoginModel with a callback. The
 * callbacks dismiss loading, gate results through HttpResponsePretreatment.pretreatToast (the
 * bindPhone2 path reads the code itself) and hand a UserBean to view.registerSuccess. A successful
 * code request starts a one-second countdown on a Handler that drives the view's resend control.
 * clearHandler should be called when the view goes away so no queued tick reaches it, and
 * cancelAllRequest drops pending calls on the shared model.
 */
package com.norsaro.beauty.presenter

import android.os.Handler
import android.os.Message

import com.alibaba.fastjson.JSONObject
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.UserBean
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.RegisterContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.LoginModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.utils.IpGetUtils
import com.norsaro.beauty.utils.MD5Utils
import com.norsaro.beauty.utils.PhoneUtil
import com.norsaro.beauty.utils.ToastUtils

import okhttp3.MediaType
import okhttp3.RequestBody

class RegisterPresenter(view: RegisterContract.View) : BasePresenterImpl<RegisterContract.View>(view), RegisterContract.Presenter {

    /**
     * Starts false, so the first upDataEyesStatus call shows the password and sets it true; the
     * next call hides it and sets it back to false.
     */
    var eyeStatus = false

    override fun upDataEyesStatus() {
        if (eyeStatus) {    // 显示密码
            view.hidePwd()
        } else {
            view.showPwd()
        }
        eyeStatus = !eyeStatus
    }

    /**
     * Built on first use and then reused by every request, so cancelAllRequest reaches the same
     * instance that the calls went through.
     */
    private val loginModel: LoginModel by lazy {
        LoginModel()
    }

    override fun getCode(codeType: Int, area: String, phoneNumber: String) {
        // An empty number is rejected before the format check; PhoneUtil validates the number
        // against the given area code.
        if (phoneNumber.isEmpty() || !PhoneUtil.isInternationalPhone(area, phoneNumber)) {
            view.showToast(view.context.getString(R.string.wrong_phone_number_format))
            return
        }
        view.showLoading()
        var template = ""
        // Types 2 and 3 map to the same template; any other codeType leaves template empty and
        // still sends the request.
        when (codeType) {
            0 -> template = "reg"
            1 -> template = "forget"
            2 -> template = "binding"
            3 -> template = "binding"
        }
        // The phone number goes out twice, once plain and once as its MD5 digest.
        loginModel.getCode(area, phoneNumber, MD5Utils.md5(phoneNumber), template, object : BaseCallBack<HttpResponse<String>> {
            override fun onCompleted() {
                view.dismissLoading()
            }
            override fun success(data: HttpResponse<String>) {
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    view.showToast(view.context.getString(R.string.verification_code_has_been_issued))
                    // Only an accepted response starts the countdown, so a rejected request leaves
                    // the resend control usable.
                    updatePhoneCodeRegStatus()
                }
            }
            override fun networkerror() {
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                view.dismissLoading()
            }
        })
    }

    override fun sendEmailCode(email: String) {
        // Only emptiness is checked here; the address format is not validated on this side.
        if (email.isEmpty()) {
            view.showToast(view.context.getString(R.string.wrong_email_format))
            return
        }
        view.showLoading()
        loginModel.sendEmailCode(email, object : BaseCallBack<HttpResponse<String>> {
            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<String>) {
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    view.showToast(view.context.getString(R.string.verification_code_has_been_issued))
                    // E-mail and phone codes share one countdown and one message id, so either
                    // request restarts the same timer.
                    updatePhoneCodeRegStatus()
                }
            }

            override fun networkerror() {
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                view.dismissLoading()
            }

        })
    }

    /**
     * Message id for the countdown ticks; timePhoneCodeREG holds the seconds left and is reset to
     * 60 when a countdown ends.
     */
    private val PHONE_CODE_REG_WHAT = 101           // 注册  获取验证码
    private var timePhoneCodeREG = 60

    /**
     * Set once by clearHandler and never cleared, after which every tick is ignored.
     */
    private var isDestroy = false

    private fun updatePhoneCodeRegStatus() {
        // Removing pending ticks first keeps a repeated success from running two tick chains that
        // would count down twice per second.
        handler.removeMessages(PHONE_CODE_REG_WHAT)
        handler.sendEmptyMessage(PHONE_CODE_REG_WHAT)
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the presenter, so
     * ticks run on that thread.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (isDestroy) return
            if (msg.what == PHONE_CODE_REG_WHAT) {
                // The view gets the value before the decrement: starting at 60 it shows 60s, 59s,
                // down to 1s; the tick after that finds 0, resets to 60 and re-enables the
                // control.
                if (timePhoneCodeREG > 0) {
                    this@RegisterPresenter.view.updatePhoneCodeStatusReg(false, (timePhoneCodeREG--).toString() + "s")
                    sendEmptyMessageDelayed(PHONE_CODE_REG_WHAT, 1000)
                } else {
                    timePhoneCodeREG = 60
                    this@RegisterPresenter.view.updatePhoneCodeStatusReg(true, view.context.getString(R.string.regain))
                }
            }
        }
    }

    /**
     * Checks run phone, then code, then password; blank means empty or whitespace only.
     */
    override fun register(area: String, phone: String, phoneCode: String, password: String) {
        if (phone.isEmpty() || !PhoneUtil.isInternationalPhone(area, phone)) {
            view.showToast(view.context.getString(R.string.wrong_phone_number_format))
            return
        }
        if (phoneCode.isBlank()) {
            view.showToast(view.context.getString(R.string.wrong_captcha_format))
            return
        }
        if (password.isBlank()) {
            view.showToast(view.context.getString(R.string.enter_your_pin))
            return
        }
        val jsonObject = JSONObject()
        jsonObject["password"] = password
        jsonObject["phone"] = phone
        // The area code is sent under the key "reg".
        jsonObject["reg"] = area
        jsonObject["smsCode"] = phoneCode
        // The source value is fixed at 3 for every registration from this path.
        jsonObject["source"] = 3
        jsonObject["ip"] = IpGetUtils.getLocalIpAddress()

        // The fastjson object is serialized to a string and sent as a UTF-8 JSON body.
        val requestBody: RequestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toJSONString())
        loginModel.register(requestBody, object : BaseCallBack<HttpResponse<UserBean>> {
            override fun networkerror() {
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                view.dismissLoading()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<UserBean>) {
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    // The non-null assertion throws if an accepted response carries no user.
                    view.registerSuccess(data.data!!)
                }
            }
        })
    }

    /**
     * Same checks as register, but the fields go to the model as separate arguments and the
     * success result reuses registerSuccess.
     */
    override fun retrievePassword(area: String, phone: String, phoneCode: String, password: String) {
        if (phone.isEmpty() || !PhoneUtil.isInternationalPhone(area, phone)) {
            view.showToast(view.context.getString(R.string.wrong_phone_number_format))
            return
        }
        if (phoneCode.isBlank()) {
            view.showToast(view.context.getString(R.string.wrong_captcha_format))
            return
        }
        if (password.isBlank()) {
            view.showToast(view.context.getString(R.string.enter_your_pin))
            return
        }
        view.showLoading()
        loginModel.forgetPassword(area, phone, phoneCode, password, object : BaseCallBack<HttpResponse<UserBean>> {
            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<UserBean>) {
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    view.registerSuccess(data.data!!)
                }
            }
        })
    }

    override fun bindPhone(areaCode: String, phone: String, phoneCode: String, nickName: String, gender: String, thirdId: String, icon: String, source: Int) {
        // A third-party id is required only when source is 2. Every other source goes through
        // bindPhone2. Source 2 binds an e-mail (in thirdId) and carries no phone; other sources get
        // only a blank check on the phone.
        if (source == 2 && thirdId.isBlank()) {
            view.showToast(view.context.getString(R.string.wrong_email_format))
            return
        }
        if (source != 2 && phone.isBlank()) {
            view.showToast(view.context.getString(R.string.wrong_phone_number_format))
            return
        }
        if (phoneCode.isBlank()) {
            view.showToast(view.context.getString(R.string.wrong_captcha_format))
            return
        }
        view.showLoading()
        if (source == 2) {
            loginModel.bindPhone(areaCode, phone, phoneCode, nickName, gender, thirdId, icon, source, object : BaseCallBack<HttpResponse<UserBean>> {
                override fun networkerror() {
                    view.dismissLoading()
                    view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                }

                override fun onCompleted() {
                    view.dismissLoading()
                }

                override fun success(data: HttpResponse<UserBean>) {
                    if (HttpResponsePretreatment.pretreatToast(data)) {
                        view.registerSuccess(data.data!!)
                    }
                }
            })
        } else {
            loginModel.bindPhone2(areaCode, phone, phoneCode, nickName, thirdId, icon, source, object : BaseCallBack<HttpResponse<UserBean>> {
                override fun networkerror() {
                    view.dismissLoading()
                    view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                }

                override fun onCompleted() {
                    view.dismissLoading()
                }

                override fun success(data: HttpResponse<UserBean>) {
                    // This path does not use pretreatToast: a null code shows the server message
                    // and dismisses loading, code 0 succeeds, and any other code shows the
                    // message.
                    when {
                        data.code == null -> {
                            ToastUtils.show(data.msg)
                            view.dismissLoading()
                        }
                        // The code is converted with toInt before the comparison with 0.
                        data.code?.toInt() == 0 -> view.registerSuccess(data.data!!)
                        else -> ToastUtils.show(data.msg)
                    }
                }
            })
        }
    }

    override fun changePhoneOrEmail(areaCode: String, phone: String, phoneCode: String) {
        // Only blank checks apply here; the phone value is not checked against the area code.
        if (phone.isBlank()) {
            view.showToast(view.context.getString(R.string.wrong_phone_number_format))
            return
        }
        if (phoneCode.isBlank()) {
            view.showToast(view.context.getString(R.string.wrong_captcha_format))
            return
        }
        view.showLoading()
        loginModel.changePhoneOrEmail(areaCode, phone, phoneCode, object : BaseCallBack<HttpResponse<String>> {
            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<String>) {
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    // apply changes the application's logged-in user object in place and passes
                    // that same object to the view, so the new phone is visible to every holder of
                    // it.
                    view.registerSuccess(MyApplication.getInstance().loginUser.apply {
                        this.phone = phone
                    })
                }
            }
        })
    }

    override fun clearHandler() {
        // The flag makes handleMessage return early even if a tick is dispatched later;
        // removeMessages drops the ticks already queued.
        isDestroy = true
        handler.removeMessages(PHONE_CODE_REG_WHAT)
    }

    override fun cancelAllRequest() {
        // Delegated to the shared model; the view's loading state is not touched here.
        loginModel.cancelAllRequest()
    }
}
