/*
 * Sends a scanned-code authorization decision to the server through LoginModel and turns the reply
 * into view feedback. authorizedLogin shows loading and passes secret and state to codeScaned. The
 * callback dismisses loading on completion or network error. A blank response body counts as
 * success, while a non-blank body is read as an error code and shown as a toast.
 */
package com.norsaro.beauty.presenter.my

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.my.AuthorizedLoginContract
import com.norsaro.beauty.model.LoginModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl

/**
 * @describe 授权登录
 */
class AuthorizedLoginPresenter(view: AuthorizedLoginContract.View) :
    BasePresenterImpl<AuthorizedLoginContract.View>(view), AuthorizedLoginContract.Presenter {
    /**
     * Lazy, so the model is created on the first call that uses it, including cancelAllRequest.
     */
    private val loginModel by lazy { LoginModel() }

    override fun authorizedLogin(secret: String, state: Int) {
        if (isViewAttached()) {
            view.showLoading()
        }
        // state goes to the server unchanged and is also used below to choose the success toast.
        loginModel.codeScaned(secret, state, object : BaseCallBack<HttpResponse<String>> {
            override fun networkerror() {
                if (isViewAttached()) {
                    view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                    view.dismissLoading()
                }
            }

            override fun onCompleted() {
                if (isViewAttached()) {
                    view.dismissLoading()
                }
            }

            override fun success(data: HttpResponse<String>) {
                // An empty response means success; otherwise it carries an error code
                if (data.data.isNullOrBlank()) {
                    // Only states 3 and 4 get a toast, but any state still reaches
                    // view.authorizedLogin.
                    when (state) {
                        3 -> view.showToast(view.context.getString(R.string.agree))
                        4 -> view.showToast(view.context.getString(R.string.canceled))
                    }
                    view.authorizedLogin()
                } else {
                    // Starts as the network-error text, so a code not matched below, such as
                    // "20005", still shows a message.
                    var errorText = view.context.getString(R.string.network_error_please_try_again_later)
                    // Codes are compared as exact strings, so "200010" maps to error5 and is not
                    // confused with "20001".
                    when {
                        data.data == "20001" -> {
                            errorText = view.context.getString(R.string.authorized_login_error1)
                        }
                        data.data == "20002" -> {
                            errorText = view.context.getString(R.string.authorized_login_error2)
                        }
                        data.data == "20003" -> {
                            errorText = view.context.getString(R.string.authorized_login_error3)
                        }
                        data.data == "20004" -> {
                            errorText = view.context.getString(R.string.authorized_login_error4)
                        }
                        data.data == "200010" -> {
                            errorText = view.context.getString(R.string.authorized_login_error5)
                        }
                    }
                    view.showToast(errorText)
                }
            }
        })
    }

    override fun cancelAllRequest() {
        loginModel.cancelAllRequest()
    }
}
