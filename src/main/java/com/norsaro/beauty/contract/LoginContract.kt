/*
 * Login contract. The presenter toggles password visibility, requests codes, and logs in by
 * password, by code, by one-click or by third party. The view gets the user on success or an
 * update to the code-request state. It may instead be asked to open a binding screen with
 * third-party details.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.UserBean
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView

//登录

interface LoginContract {

    interface View : BaseView<Presenter>  {
        fun loginSuccess(data: UserBean)
        fun showPwd()//密码框
        fun hidePwd()
        /**
         * Takes an enabled flag and a message for the code-request control.
         */
        fun updatePhoneCodeStatusReg(isEnable: Boolean, message: String)
        fun showEmailPwd(isEmailPwd: Boolean)
        /**
         * isFirst is an Int here, and source is an Int like the type given to thirdPartyLogin.
         */
        fun toBingingActivity(isFirst: Int, thirdId: String, name: String, loadUrl: String, source: Int)


    }


    interface Presenter : BasePresenter {
        fun upDataEyesStatus()
        fun upEmailEyesStatus()
        /**
         * Password login also takes a parameter named codeText.
         */
        fun toPwdLogin(areaCode: String, phoneText: String, codeText: String)
        fun getCode(areaCode: String, phoneText: String)
        fun checkSettleApp()
        fun clearHandler()
        fun toCodeLogin(areaCode: String, phoneText: String, codeText: String)
        fun oneClickLogin(thirdId: String)
        fun thirdPartyLogin(openId: String, nickname: String, headImgUrl: String, type: Int)
    }
}
