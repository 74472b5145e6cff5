/*
 * Links a settings presenter that logs the user out and checks for an update with a view that
 * closes itself or receives the update data as a SpleshBean.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.SpleshBean
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView

interface SettingContract {
    interface Presenter: BasePresenter{

        fun toExit()//用户退出

        fun updateApk()

    }
    interface View: BaseView<Presenter>{

        fun  finish()

        fun toupDataApk(data: SpleshBean)
    }
}
