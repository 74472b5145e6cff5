/*
 * Runs the startup checks and the countdown to the main screen. checkMaintain starts three
 * requests without waiting on one another: a login check, a version check and a statistics report.
 * Only the version check moves the screen on, either to an update prompt or into the countdown.
 * The countdown is a Handler that posts itself one message a second while autoLaunch stays true;
 * stopAutoLaunch and cancelAllRequest remove the pending message.
 */
package com.norsaro.beauty.presenter

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

import com.tencent.smtt.sdk.QbSdk
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.SpleshBean
import com.norsaro.beauty.bean.event.CheckSettleAppEvent
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.LoadContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.LoadModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.PreferenceUtil
import com.norsaro.beauty.utils.SystemUtils

import org.greenrobot.eventbus.EventBus

class LoadPresenter(view: LoadContract.View) : BasePresenterImpl<LoadContract.View>(view), LoadContract.Presenter {

    private val loadingModel: LoadModel by lazy { LoadModel() }
    /**
     * Seconds left on the countdown. From 5 the view shows 5, then 4, 3, 2, 1 and 0 a second
     * apart, and one more tick navigates, so about six seconds pass after launch.
     */
    private var launchWaitTimes = 5
    private val delayTime = 1000
    private val SCROLL_LAUNCH = 1001
    private var autoLaunch = true

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * ticks run on that thread and can touch the view.
     */
    @SuppressLint("HandlerLeak")
    private val launchHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (!autoLaunch) {
                return
            }
            // Each tick either counts down and schedules the next one, or at zero shows 0 and
            // leaves for the main activity without scheduling again.
            if (launchWaitTimes > 0) {
                launchWaitTimes--
                view.showWaitTime(launchWaitTimes)
                sendWaitTime()
            } else {
                view.showWaitTime(0)
                view.toMainActivity()
            }
        }
    }

    private fun sendWaitTime() {
        if (!autoLaunch) {
            return
        }
        // Dropping any queued tick first keeps at most one pending, so a second launch call
        // restarts the one-second wait instead of doubling the speed.
        launchHandler.removeMessages(SCROLL_LAUNCH)
        launchHandler.sendEmptyMessageDelayed(SCROLL_LAUNCH, delayTime.toLong())
    }

    override fun checkMaintain() {
        judgeLogin()
        updateApk()
        saveApplyDataStatistics()
    }

    /**
     * 判断用户是否登录
     */
    private fun judgeLogin() {
        loadingModel.isUserLogin(object : BaseCallBack<HttpResponse<Boolean>> {
            override fun success(data: HttpResponse<Boolean>) {
                // Code 0 goes on to the settle check; any other code marks the app as logged out.
                if (data?.code == 0) {
                    checkSettleApp()
                } else {
                    MyApplication.getInstance().setLogined(false, null);
                }
            }

            override fun networkerror() {
                view.dismissLoading()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }
        })
    }


    /**
     * 检测版本更新
     */
    private fun updateApk() {
        val code = MyApplication.APP_CODE
        loadingModel.upDataApk(code, object : BaseCallBack<HttpResponse<SpleshBean>> {
            override fun onCompleted() {

            }
            override fun success(data: HttpResponse<SpleshBean>) {
                //pretreatNoToast 没有任何提示
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    val splashBean = data?.data
                    if (splashBean != null) {
                        // Only state 1 or 2 with terminal 0 opens the update prompt, and then the
                        // countdown never starts. For example, state 2 with terminal 1 still
                        // launches, as do a failed pretreatment and missing data.
                        when (splashBean.state) {
                            1, 2 -> {
                                if (splashBean.terminal == 0) {
                                    view.toupDataApk(splashBean)
                                } else {
                                    launch()
                                }
                            }
                            else -> launch()
                        }
                    } else {
                        launch()
                    }
                } else {
                    launch()
                }

                // Runs whatever branch was taken above. A new non-blank h5Version is stored and
                // the web cache is cleared once, so the same version on the next start clears
                // nothing.
                data.data?.let {
                    if (!it.h5Version.isNullOrBlank()) {
                        if (it.h5Version != PreferenceUtil.getString("h5Version")) {
                            PreferenceUtil.putString("h5Version", it.h5Version)
                            QbSdk.clearAllWebViewCache(view.context, true);
                        }
                    }
                }
            }

            // A network failure still starts the countdown, so the screen does not wait on the
            // version check.
            override fun networkerror() {
                launch()
            }
        })
    }

    override fun checkSettleApp() {
        loadingModel.checkSettleApp(object : BaseCallBack<HttpResponse<String>> {
            override fun success(data: HttpResponse<String>) {
                if (HttpResponsePretreatment.pretreatToast(2, data) && data.data != null) {
                    val userType = data?.data
                    // The value is stored even when blank; only "3" posts the event.
                    PreferenceUtil.putString("userType", userType)
                    if (!userType.isNullOrBlank()) {
                        if (userType == "3") {
                            val loginEvent = CheckSettleAppEvent();
                            loginEvent.userType = "3";
                            EventBus.getDefault().post(loginEvent);
                        }
                    }
                }
            }

            override fun networkerror() {
                view.dismissLoading()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }
        })
    }

    fun saveApplyDataStatistics() {
        // The response is ignored in every callback, so this report never affects the launch flow.
        loadingModel.saveApplyDataStatistics("Android", CommonUtils.getUniqueIdentificationCode(view.context), 4, SystemUtils.getChannel(), MyApplication.getInstance().packageName, object : BaseCallBack<HttpResponse<String>> {
            override fun success(data: HttpResponse<String>) {

            }

            override fun onCompleted() {
            }

            override fun networkerror() {
            }

        })
    }

    override fun launch() {
        view.showWaitTime(launchWaitTimes)
        sendWaitTime()
    }

    override fun stopAutoLaunch() {
        // Nothing shown sets autoLaunch back to true, so a later launch only shows the count and
        // does not tick.
        autoLaunch = false
        launchHandler.removeMessages(SCROLL_LAUNCH)
    }

    override fun cancelAllRequest() {
        // A null token removes every message and callback on this handler. autoLaunch is left as
        // it is.
        launchHandler.removeCallbacksAndMessages(null)
        loadingModel.cancelAllRequest()
    }

}
