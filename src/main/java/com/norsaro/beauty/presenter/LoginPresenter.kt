/*
 * Runs the login screen. It checks phone, email, password and code input, shows loading, and calls
 * LoginModel. Each callback sends the reply back to the view as a login success, a move to the
 * binding screen, or a toast. A main-thread Handler drives the resend-code countdown, with
 * timePhoneCodeREG as its shared counter. Two eye flags hold the password visibility state. A
 * successful getCode starts the countdown, and clearHandler must be called when the view goes away
 * so the countdown stops updating it.
 */
package com.norsaro.beauty.presenter

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.UserBean
import com.norsaro.beauty.bean.event.CheckSettleAppEvent
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.LoginContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.LoginModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.utils.MD5Utils
import com.norsaro.beauty.utils.PhoneUtil
import com.norsaro.beauty.utils.PreferenceUtil
import com.norsaro.beauty.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * @Description: 管家端登录界面逻辑类
 */
class LoginPresenter constructor(view:LoginContract.View): BasePresenterImpl<LoginContract.View>(view), LoginContract.Presenter  {
    /**
     * Created on the first request that needs it, so a presenter that is never used makes no
     * model.
     */
    private val loginModel by lazy { LoginModel() }

    /**
     * When false, the next upDataEyesStatus call shows the password; the flag flips after each
     * call.
     */
    var eyeStatus = false//密码眼睛状态

    var eyeEmailStatus = false//邮箱密码眼睛状态

    /**
     * Acts on the current flag and then inverts it, so calls alternate: false shows the password
     * and sets true, true hides it and sets false.
     */
    override fun upDataEyesStatus() {
        if (eyeStatus){
            view.hidePwd()
        }else{
            view.showPwd()
        }
        eyeStatus = !eyeStatus
    }

    /**
     * Same toggle for the email password field: a false flag passes true to showEmailPwd, then the
     * flag flips.
     */
    override fun upEmailEyesStatus() {
        if (eyeEmailStatus){
            view.showEmailPwd(false)
        }else{
            view.showEmailPwd(true)
        }
        eyeEmailStatus = !eyeEmailStatus
    }

    /**
     * 还在获取验证码倒计时
     */
    private var timePhoneCodeREG = 60
    /**
     * One message id is used both to post the countdown ticks and to remove them, so
     * removeMessages clears the whole chain.
     */
    private val PHONE_CODE_REG_WHAT = 101
    /**
     * Set only by clearHandler and never reset, so once set, this presenter's handler ignores
     * every later tick.
     */
    private var isDestroy = false


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * ticks run on that thread.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (isDestroy) {
                return
            }
            when (msg.what) {
                // Each tick shows the counter, decrements it and reposts itself one second later.
                // Starting at 60, the view shows "60s", "59s" … "1s", and the counter reaches 0.
                // The next tick resets it to 60 and re-enables the button with the regain text.
                PHONE_CODE_REG_WHAT ->if (timePhoneCodeREG > 0) {
                    this@LoginPresenter.view.updatePhoneCodeStatusReg(false, (timePhoneCodeREG).toString() + "s")
                    --timePhoneCodeREG
                    sendEmptyMessageDelayed(PHONE_CODE_REG_WHAT, 1000)
                } else {
                    timePhoneCodeREG = 60
                    this@LoginPresenter.view.updatePhoneCodeStatusReg(true, view.context.getString(R.string.regain))
                }
            }
        }
    }

    /**
     * Only a blank number is rejected in general. Area +886 also requires the number to start with
     * "09". The request carries the MD5 of the number and the type "login".
     */
    override fun getCode(area: String, phoneNumber: String) {
        if (phoneNumber.isBlank()) {
            view.showToast(view.context.getString(R.string.wrong_phone_number_format))
            return
        }
        if ("+886" == area && !phoneNumber.startsWith("09")) {
            view.showToast(view.context.getString(R.string.wrong_phone_number_format))
            return
        }
        view.showLoading()
        loginModel.getCode(area, phoneNumber, MD5Utils.md5(phoneNumber), "login", object : BaseCallBack<HttpResponse<String>> {
            override fun success(data: HttpResponse<String>) {
                // The countdown starts only when pretreatToast accepts the response; loading is
                // dismissed in onCompleted.
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    view.showToast(view.context.getString(R.string.verification_code_has_been_issued))
                    updatePhoneCodeRegStatus()
                }
            }

            override fun networkerror() {
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                view.dismissLoading()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

        })
    }

    /**
     * A blank area code means the email form, where only a blank check applies. Otherwise the area
     * code and number must pass PhoneUtil.isInternationalPhone.
     */
    override fun toPwdLogin(areaCode: String, phone: String, passWord: String) {
        if (isViewAttached()) {
            if (areaCode.isBlank()) {
                if (phone.isBlank()){
                    view.showToast(view.context.getString(R.string.wrong_email_format))
                    return
                }
            } else{
                if (phone.isBlank() || !PhoneUtil.isInternationalPhone(areaCode, phone)) {
                    view.showToast(view.context.getString(R.string.wrong_phone_number_format))
                    return
                }
            }
            // The "reg" key is added only for phone login, so an email login sends just phone and
            // password.
            val map = hashMapOf<String, Any>("phone" to phone, "password" to passWord)
            if (areaCode.isNotBlank()) {
                map["reg"] = areaCode
            }
            view.showLoading()
            loginModel.pwdLogin(map, object : BaseCallBack<HttpResponse<UserBean>> {
                override fun success(data: HttpResponse<UserBean>) {
                    // Needs both an accepted response and non-null data; on success loading stays
                    // up until onCompleted.
                    if (HttpResponsePretreatment.pretreatToast(data) && data.data!=null) {
                        view.loginSuccess(data.data!!)
                    } else {
                        view.dismissLoading()
                    }
                }

                override fun networkerror() {
                    view.dismissLoading()
                    view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                }

                override fun onCompleted() {
                    view.dismissLoading()
                }

            })

        }

    }

    override fun toCodeLogin(areaCode: String, phone: String, phoneCode: String) {

        // Unlike password login there is no email branch, so the area code is always validated
        // with the number.
        if (phone.isBlank() || !PhoneUtil.isInternationalPhone(areaCode, phone)) {
            view.showToast(view.context.getString(R.string.wrong_phone_number_format))
            return
        }
        if (phoneCode.isBlank()) {
            view.showToast(view.context.getString(R.string.please_enter_verification_code))
            return
        }
        view.showLoading()
        loginModel.codeLogin(areaCode, phone, phoneCode, object : BaseCallBack<HttpResponse<UserBean>> {

            override fun success(data: HttpResponse<UserBean>) {
                if (HttpResponsePretreatment.pretreatToast(data) && data.data != null) {
                    view.loginSuccess(data.data!!)
                } else {
                    view.dismissLoading()
                }
            }

            override fun networkerror() {
                view.dismissLoading()
                view.showToast("网络错误，请稍后重试")
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

        })
    }

    /**
     * Third-party login reads the raw code instead of using HttpResponsePretreatment.
     */
    override fun thirdPartyLogin(thirdId: String, name: String, headerUrl: String, source: Int) {
        if (isViewAttached()) {
            view.showLoading()
            loginModel.thirdLogin(thirdId, name, headerUrl, source, object : BaseCallBack<HttpResponse<UserBean>> {

                override fun success(data: HttpResponse<UserBean>) {
                    if (isViewAttached()) {
                        // Code 0 logs in and 3001 opens binding with type 2 and the third-party
                        // fields. Any other non-null code does nothing here and leaves loading to
                        // onCompleted; a null code toasts msg.
                        if (data.code!=null){
                            if (data.code == 0) {
                                view.loginSuccess(data.data!!)
                            } else if (data.code == 3001) {//三方登录未绑定的情况
                                view.toBingingActivity(2, thirdId, name, headerUrl, source)
                            }
                        }else{
                            ToastUtils.show(data.msg)
                            view.dismissLoading()
                        }
                    }
                }

                override fun onCompleted() {
                    if (isViewAttached()) {
                        view.dismissLoading()
                    }
                }

                override fun networkerror() {
                    if (isViewAttached()) {
                        view.dismissLoading()
                        view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                    }
                }

            })
        }

    }

    /**
     * No loading is shown and onCompleted is empty. Every non-zero code goes to the binding screen
     * with type 0, carrying the message, or a fixed text when msg is empty, in the second
     * argument.
     */
    override fun oneClickLogin(accessToken: String) {
        if (isViewAttached()) {
            loginModel.oneClickLogin(accessToken, object : BaseCallBack<HttpResponse<UserBean>> {
                override fun onCompleted() {

                }

                override fun success(data: HttpResponse<UserBean>) {
                    if (isViewAttached()) {
                        if (data.code == 0) {
                            view.loginSuccess(data.data!!)
                        } else {
                            view.toBingingActivity(0, if (TextUtils.isEmpty(data.msg)) "登录失败！" else data.msg, "", "", -1)
                        }
                    }
                }

                // A network failure shows a toast and also opens the binding screen with type 0
                // and the same message.
                override fun networkerror() {
                    if (isViewAttached()) {
                        view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                        view.toBingingActivity(0, view.context.getString(R.string.network_error_please_try_again_later), "", "", -1)
                    }
                }

            })
        }

    }

    /**
     * Call when the view is torn down. Pending ticks are removed and the flag stops any tick
     * already dispatched, so the countdown cannot restart on this instance.
     */
    override fun clearHandler() {
        isDestroy = true
        handler.removeMessages(PHONE_CODE_REG_WHAT)
    }

    /**
     * 检测用户是否拿无人值守签约权限
     */
    override fun checkSettleApp(){
        // pretreatToast is called with 2 as an extra first argument. The returned data is saved
        // under "userType" whatever it is, and an event is posted only for "3".
        loginModel.checkSettleApp(object : BaseCallBack<HttpResponse<String>> {
            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<String>) {
                if (HttpResponsePretreatment.pretreatToast(2,data)) {
                    data.data?.let {
                        PreferenceUtil.putString("userType", it)
                        if (it != null && it.isNotBlank() && "3" == it) {
                            EventBus.getDefault().post(CheckSettleAppEvent().apply {
                                this.userType = "3"
                            })
                        }

                    }
                }
            }

            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
            }

        })
    }


    /**
     * 开始计时
     */
    private fun updatePhoneCodeRegStatus() {
        // Removing first keeps a single tick chain; without it a second request would decrement
        // twice a second. The counter is not reset here, so a restart mid-countdown continues from
        // the current value.
        handler.removeMessages(PHONE_CODE_REG_WHAT)
        handler.sendEmptyMessage(PHONE_CODE_REG_WHAT)
    }

    /**
     * Delegates cancelling of outstanding requests to the model.
     */
    override fun cancelAllRequest(){
        loginModel.cancelAllRequest()
    }


}
