/*
 * Splash screen contract. The presenter checks settings and maintenance, and launches with a wait
 * time the view shows; the launch can be stopped. The view then goes to the main screen or to an
 * APK update given a nullable SpleshBean.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.SpleshBean
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView

//启动页

interface LoadContract {

    interface View : BaseView<Presenter>  {
        fun toMainActivity()
        fun showWaitTime(time: Int)
        /**
         * spleshBean may be null, so the view must handle a missing bean.
         */
        fun toupDataApk(spleshBean: SpleshBean?)
    }


    interface Presenter : BasePresenter {
        fun stopAutoLaunch()
        fun launch()
        fun checkSettleApp()
        fun checkMaintain()

    }
}
