/*
 * Links an authorized-login presenter, which takes a secret string and an Int status, to a view
 * that is told when the login has happened.
 */
package com.norsaro.beauty.contract.my

import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView

interface AuthorizedLoginContract {

    interface Presenter : BasePresenter {
        fun authorizedLogin(secret: String, status: Int)
    }

    interface View : BaseView<Presenter> {
        fun authorizedLogin()
    }
}
