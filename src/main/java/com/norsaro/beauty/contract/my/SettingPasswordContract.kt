/*
 * Links a password presenter, which takes the password twice as two strings, to a view that is
 * called back once the password is set.
 */
package com.norsaro.beauty.contract.my

import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView

interface SettingPasswordContract {
    //设置密码
    interface Presenter : BasePresenter {
        fun settingPassword(passWord1: String, passWord2: String)
    }
    interface View : BaseView<Presenter> {
        fun settingPassword()
    }
}
