/*
 * Drives the account screen's third-party binding actions: unbinding, binding with a unionid, and
 * reading binding states, each through a lazily created LoginModel. Each action shows loading,
 * calls the model, and clears loading in both networkerror and onCompleted, so either ending hides
 * it. A successful reply reaches the view only when HttpResponsePretreatment.pretreatToast returns
 * true. Otherwise the view callback is skipped.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.ThirdPartyStatesBean
import com.norsaro.beauty.bean.UserBean
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.AccountManagementContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.LoginModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl

class AccountManagementPresenter(view : AccountManagementContract.View) : BasePresenterImpl<AccountManagementContract.View>(
        view
), AccountManagementContract.Presenter {

    private val loginModel by lazy { LoginModel() }

    override fun toUnBindWeChat(source: Int) {
        // Without a login, the method shows a toast and returns before showing loading, so no
        // request is made.
        if (!MyApplication.getInstance().isLogined){
            view.showToast(view.context.getString(R.string.please_log_in_first))
            return
        }

        view.showLoading()
        loginModel.unbindWeChat(source, "", object: BaseCallBack<HttpResponse<Boolean>> {
            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<Boolean>) {
                // On true, unBindSuccess is called with no payload, and the Boolean in data is not
                // read here.
                if (HttpResponsePretreatment.pretreatToast(data))view.unBindSuccess()
            }

        })
    }

    override fun thirdPartyLogin(unionid : String, source : Int) {
        view.showLoading()
        loginModel.bindWeChat(unionid, source, object : BaseCallBack<HttpResponse<UserBean>>{
            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<UserBean>) {
                // data.data is handed to bindSusseed as it is, with no null check in this method.
                if (HttpResponsePretreatment.pretreatToast(data))view.bindSusseed(data.data)
            }
        })
    }

    override fun getThirdPartyStates() {
        view.showLoading()
        loginModel.getThirdPartyStates(object : BaseCallBack<HttpResponse<ThirdPartyStatesBean>>{
            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<ThirdPartyStatesBean>) {
                if (HttpResponsePretreatment.pretreatToast(data))view.getThirdPartyStates(data.data)
            }
        })
    }


    /**
     * Reading loginModel here creates it if no request has been made yet, then hands off to its
     * cancelAllRequest.
     */
    override fun cancelAllRequest() {
        loginModel.cancelAllRequest()
    }
}
