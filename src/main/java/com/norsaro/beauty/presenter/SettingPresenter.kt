/*
 * Handles two settings-screen actions, each showing the loading indicator while its request runs.
 * Logging out goes through LoginModel, and checking for a newer app version goes through
 * LoadModel. Both models are created lazily, and cancelAllRequest cancels outstanding calls on
 * each.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.SpleshBean
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.SettingContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.LoadModel
import com.norsaro.beauty.model.LoginModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl

class SettingPresenter(view: SettingContract.View) : BasePresenterImpl<SettingContract.View>(view), SettingContract.Presenter {

    private val loginModel by lazy { LoginModel() }
    private val loadingModel by lazy { LoadModel() }

    override fun toExit() {
        view.showLoading()
        loginModel.loginOut(object : BaseCallBack<HttpResponse<String>> {
            override fun success(data: HttpResponse<String>) {

                // Any successful logout response clears the local login state without checking the
                // response body, then closes the screen; onCompleted dismisses the indicator.
                MyApplication.getInstance().setLogined(false, null)
                // 销毁当前页面
                view.finish()
            }

            override fun networkerror() {
                // A network failure only shows a toast and leaves the user logged in.
                view.showToast(view.getContext().getString(R.string.network_error_please_try_again_later))
                view.dismissLoading()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

        })
    }

    override fun updateApk() {
        view.showLoading()
        loadingModel.upDataApk(MyApplication.APP_CODE, object : BaseCallBack<HttpResponse<SpleshBean>> {
            override fun success(data: HttpResponse<SpleshBean>) {
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    val spleshBean = data.data
                    // An update is offered only when state is 1 or 2 and terminal is 0. Example:
                    // state 2 with terminal 0 calls toupDataApk, while state 1 with terminal 1, or
                    // null data, shows the up-to-date toast.
                    if (null != spleshBean && (spleshBean.state == 1 || spleshBean.state == 2) && spleshBean.terminal == 0) {
                        view.toupDataApk(spleshBean)
                    } else {
                        view.showToast(view.getContext().getString(R.string.version_is_up_date))
                    }
                }


            }

            override fun networkerror() {
                // On failure the indicator is dismissed here as well as in onCompleted, and a
                // network error toast is shown instead of any version result.
                view.dismissLoading()
                view.showToast(view.getContext().getString(R.string.network_error_please_try_again_later))
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

        }
        )
    }

    /**
     * Logout and update check requests are cancelled here.
     */
    override fun cancelAllRequest() {
        loginModel.cancelAllRequest()
        loadingModel.cancelAllRequest()
    }
}
