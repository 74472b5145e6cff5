/*
 * Registration contract. It covers sign-up, password reset, changing the phone or email, binding a
 * phone to a third-party account, and sending an email code. The view toggles password visibility,
 * updates the code-request state and receives the registered UserBean.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.UserBean
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView

//注册

interface RegisterContract {

    interface View : BaseView<Presenter>  {
        fun showPwd()//密码框
        fun hidePwd()

        /**
         * Takes an enabled flag and a message for the code-request control.
         */
        fun updatePhoneCodeStatusReg(isEnable: Boolean, message: String)
        fun registerSuccess(userBean: UserBean)

    }


    interface Presenter : BasePresenter {
        fun upDataEyesStatus()
        /**
         * codeType is an Int passed with the area code and phone number.
         */
        fun getCode(codeType: Int, areaCode: String, phoneText: String)
        fun register( areaCode: String, phoneText: String, codeText: String, pwd: String)
        fun clearHandler()
        fun retrievePassword( areaCode: String, phoneText: String, codeText: String, pwd: String) //忘记密码
        /**
         * Unlike register and retrievePassword, this takes no password.
         */
        fun changePhoneOrEmail( areaCode: String, phoneText: String, codeText: String)
        /**
         * The thirdId, loadUrl and Int type line up with the values
         * LoginContract.View.toBingingActivity receives, and nickName and sex come in as strings.
         */
        fun bindPhone(
            areaCode: String,
            phoneText: String,
            codeText: String,
            nickName: String,
            sex: String,
            thirdId: String,
            loadUrl: String,
            type: Int
        )

        /**
         * Takes only the email text, with no area code.
         */
        fun sendEmailCode( emailText: String)//修改密码的邮箱验证
    }
}
