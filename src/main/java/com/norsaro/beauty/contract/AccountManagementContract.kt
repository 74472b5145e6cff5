/*
 * Pairs a View and a Presenter for account settings. The presenter queries third-party binding
 * state, binds through a third-party login, or unbinds WeChat. The view receives the bound
 * UserBean, the states bean or an unbind notice, and can be told to finish.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.ThirdPartyStatesBean
import com.norsaro.beauty.bean.UserBean
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView

//账号设置

interface AccountManagementContract {

    interface View : BaseView<Presenter>  {
        fun bindSusseed(data: UserBean)
        fun finish()
        fun getThirdPartyStates(data: ThirdPartyStatesBean)
        fun unBindSuccess()//解绑成功
    }


    interface Presenter : BasePresenter {
        fun getThirdPartyStates()
        /**
         * The Int source here has the same type as the source taken by toUnBindWeChat.
         */
        fun thirdPartyLogin(unionid: String, source: Int)
        fun toUnBindWeChat(source: Int)
    }
}
