/*
 * Login page that first tries one-click login through PhoneNumberAuthHelper and, when that fails,
 * hands over to LoginZhActivity; it also runs third-party login through ShareSDK. initView drives
 * the one-click chain: a successful environment check triggers getLoginToken, and the resulting
 * token goes to the presenter's oneClickLogin. Presenter callbacks either mark the user logged in
 * or open RegisterActivity for binding, and a LoginSucceedEvent closes the page.
 */
package com.norsaro.beauty.view.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log

import cn.sharesdk.facebook.Facebook
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.google.GooglePlus
import cn.sharesdk.line.Line
import cn.sharesdk.wechat.friends.Wechat

import com.google.gson.Gson
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ResultCode
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.auth.FullPortConfig
import com.norsaro.beauty.bean.UserBean
import com.norsaro.beauty.bean.WeChatLoginBean
import com.norsaro.beauty.bean.event.LoginSucceedEvent
import com.norsaro.beauty.contract.LoginContract
import com.norsaro.beauty.presenter.LoginPresenter
import com.norsaro.beauty.view.BaseActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 一键登录：本机号码授权页由 FullPortConfig 配置。取号失败时转到验证码登录 LoginZhActivity。
 */
class LoginZh3Activity : BaseActivity(), LoginContract.View, PlatformActionListener {

    val TAG = "LoginZh3Activity"

    /**
     * Null until setPresenter runs; every use goes through ?. so calls made before then are
     * dropped.
     */
    var mPresenter: LoginContract.Presenter? = null

    /**
     * Created in initView; the token callbacks and every exit path below reach it through ?.
     */
    var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_login_zh3
    }

    override fun setPresenter(presenter: LoginContract.Presenter) {
        mPresenter = presenter
    }

    override fun bindPresenter() {
        LoginPresenter(this)
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy so that LoginSucceedEvent can close this
        // page.
        EventBus.getDefault().register(this)
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, object : TokenResultListener {
            override fun onTokenSuccess(ret: String) {
                // The listener moves to the UI thread before touching the helper or presenter; a
                // result string that fails to parse is dropped.
                runOnUiThread {
                    val tokenRet = TokenRet.fromJson(ret) ?: return@runOnUiThread
                    // Result codes not listed here are ignored; the environment-check success
                    // starts getLoginToken with a timeout of 5000.
                    when (tokenRet.code) {
                        // 环境可用，拉起授权页并取号
                        ResultCode.CODE_ERROR_ENV_CHECK_SUCCESS -> mPhoneNumberAuthHelper?.getLoginToken(this@LoginZh3Activity, 5000)
                        // 授权页已拉起
                        ResultCode.CODE_START_AUTHPAGE_SUCCESS -> Log.e(TAG, "唤起授权页成功")
                        // 取号成功，用 token 登录
                        ResultCode.CODE_SUCCESS -> {
                            // The auth page's loading state is hidden before the token is handed
                            // to the presenter.
                            mPhoneNumberAuthHelper?.hideLoginLoading()
                            mPresenter?.oneClickLogin(tokenRet.token)
                        }
                    }
                }
            }

            override fun onTokenFailed(ret: String) {
                Log.e(TAG, "onTokenFailed: $ret")
                // Every failure callback leaves for the other login page, on the UI thread.
                runOnUiThread {
                    // 无法一键登录，改用其他手机号登录
                    toOtherLogin()
                }
            }
        })
        mPhoneNumberAuthHelper?.setAuthSDKInfo("YOUR_NUMBER_AUTH_SECRET")
        // The auth page is configured before checkEnvAvailable starts the chain.
        FullPortConfig(this, mPhoneNumberAuthHelper).configAuthPage()
        mPhoneNumberAuthHelper?.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN)
    }

    private fun toOtherLogin() {
        // Closes the auth page, opens LoginZhActivity and finishes, so Back does not return here.
        mPhoneNumberAuthHelper?.quitLoginPage()
        startActivity(Intent(this@LoginZh3Activity, LoginZhActivity::class.java))
        finish()
    }

    /**
     * 调用ShareSDK，进行登录
     */
    fun toWeChat(name: String) {
        showToast(getString(R.string.it_is_been_authorizing))
        // Works for any ShareSDK platform name, not only WeChat: the stored account is removed and
        // this activity set as listener before showUser requests the profile, which onComplete
        // handles.
        var platform = ShareSDK.getPlatform(name)
        platform.removeAccount(true)
        platform.SSOSetting(false)
        platform.platformActionListener = this@LoginZh3Activity
        // If the platform still reports a valid authorization, the method stops after the toast
        // and requests nothing.
        if (platform.isAuthValid) {
            showToast(getString(R.string.it_is_been_authorized))
            return
        }
        ShareSDK.setActivity(this@LoginZh3Activity)
        platform.showUser(null)
    }

    override fun onComplete(pfm: Platform, action: Int, map: HashMap<String, Any>?) {
        runOnUiThread(object : Runnable {
            override fun run() {
                // Only the user-info action is handled, with type 3 for WeChat, 4 for Facebook, 6
                // for Line and 7 for GooglePlus. WeChat sends the unionid parsed from the exported
                // platform data and the others send the platform user id; any other platform is
                // still sent, with an empty id and type 0.
                if (action == Platform.ACTION_USER_INFOR) {
                    var id = ""
                    var type = 0
                    if (Wechat.NAME == pfm.db.platformNname) {
                        type = 3
                        id = Gson().fromJson(pfm.db.exportData(), WeChatLoginBean::class.java).unionid
                    } else if (Facebook.NAME == pfm.db.platformNname) {
                        type = 4
                        id = pfm.db.userId
                    } else if (Line.NAME == pfm.db.platformNname) {
                        type = 6
                        id = pfm.db.userId
                    } else if (GooglePlus.NAME == pfm.db.platformNname) {
                        type = 7
                        id = pfm.db.userId
                    }
                    mPresenter?.thirdPartyLogin(id, pfm.db.userName, pfm.db.userIcon, type)
                }
            }
        })
    }

    override fun onCancel(platform: Platform?, action: Int) {
        // Cancel and error only show a toast on the UI thread, and the page stays open for another
        // try.
        runOnUiThread(object : Runnable {
            override fun run() {
                showToast(getString(R.string.txt_cancel))
            }
        })
    }

    override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
        runOnUiThread(object : Runnable {
            override fun run() {
                showToast(getString(R.string.txt_error))
            }
        })
    }

    /**
     * These LoginContract view callbacks are left empty on this page.
     */
    override fun updatePhoneCodeStatusReg(getEnable: Boolean, status: String) {
    }

    override fun showPwd() {
    }

    override fun hidePwd() {
    }

    override fun showEmailPwd(show: Boolean) {
    }

    override fun loginSuccess(userBean: UserBean) {
        showToast(getString(R.string.login_success))
        // The user is stored as logged in before the presenter's checkSettleApp runs.
        MyApplication.getInstance().setLogined(true, userBean)
        mPresenter?.checkSettleApp()
    }

    override fun toBingingActivity(
        type: Int,
        openid: String,
        name: String,
        headerUrl: String,
        source: Int
    ) {
        // All extras travel inside one Bundle under "bundle": "from" carries the login type,
        // alongside openid, name, headerUrl and source; this page then finishes.
        mPhoneNumberAuthHelper?.quitLoginPage()
        val bundle = Bundle()
        bundle.putInt("from", type)
        bundle.putString("openid", openid)
        bundle.putString("name", name)
        bundle.putString("headerUrl", headerUrl)
        bundle.putInt("source", source)

        startActivity(Intent(this@LoginZh3Activity, RegisterActivity::class.java).putExtra("bundle", bundle))
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginSucceedEvent) {
        // Closes the auth page and this activity whenever a LoginSucceedEvent is posted.
        mPhoneNumberAuthHelper?.quitLoginPage()
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Clears the auth listener, which refers to this activity, and drops the presenter's
        // pending handler work and requests before super.onDestroy.
        mPhoneNumberAuthHelper?.setAuthListener(null)
        mPresenter?.clearHandler()
        mPresenter?.cancelAllRequest()
        super.onDestroy()
    }
}
