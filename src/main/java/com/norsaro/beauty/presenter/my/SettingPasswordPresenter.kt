/*
 * Validates a new payment password entered twice and sends it to the server through
 * SettingPasswordModel. settingPassword runs its checks in order and stops at the first failure
 * with one toast. Valid input shows loading and posts the password under the key newPwd. The
 * callback dismisses loading on completion or network error, and an accepted reply sets a local
 * flag and then notifies the view.
 */
package com.norsaro.beauty.presenter.my

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.my.SettingPasswordContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.my.SettingPasswordModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.utils.PreferenceUtil

/**
 * @describe 设置支付密码
 */
class SettingPasswordPresenter(view: SettingPasswordContract.View) :
    BasePresenterImpl<SettingPasswordContract.View>(view), SettingPasswordContract.Presenter {
    private val settingPasswordModel by lazy { SettingPasswordModel() }

    override fun settingPassword(passWord1: String, passWord2: String) {
        // Order matters: matching is checked before length, so "abc" twice gives the length
        // message, while "abc" against "abd" gives the inconsistency message.
        when {
            passWord1.isBlank() -> {
                view.showToast(view.context.getString(R.string.enter_your_pin))
                return
            }
            passWord2.isBlank() -> {
                view.showToast(view.context.getString(R.string.enter_your_pin))
                return
            }
            passWord1 != passWord2 -> {
                view.showToast(view.context.getString(R.string.password_inconsistency))
                return
            }
            // Inclusive range: 6 and 20 characters pass, and 5 or 21 fail; it is checked only
            // after both entries are known to match.
            passWord2.length !in 6..20 -> {
                view.showToast(view.context.getString(R.string.please_enter_6_20_password))
                return
            }
        }
        view.showLoading()
        val map = HashMap<String, String>()
        map["newPwd"] = passWord2
        settingPasswordModel.settingPassword(map, object : BaseCallBack<HttpResponse<String>> {
            override fun networkerror() {
                view.dismissLoading()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<String>) {
                // The flag and the view's success both wait for the server to accept the password.
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    // The flag is stored before the view is notified, so anything reacting to
                    // view.settingPassword already sees 1.
                    PreferenceUtil.putInt("whetherSetPassword", 1)
                    view.settingPassword()
                }
            }
        })
    }

    override fun cancelAllRequest() {
        settingPasswordModel.cancelAllRequest()
    }
}
