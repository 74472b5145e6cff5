/*
 * Main screen contract: the presenter fetches two message counts and checks settings, and the view
 * receives each count as an Int under the same method name.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView

//主页

interface MainContract {

    interface View : BaseView<Presenter>  {
        fun getMessageNum(number: Int)
        fun workenchMessageNum(number: Int)
    }


    interface Presenter : BasePresenter {
        fun getMessageNum()
        fun workenchMessageNum()
        fun checkSettleApp()
    }
}
