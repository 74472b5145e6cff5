/*
 * Links a space detail presenter, whose query takes no arguments, to a view that receives the
 * result as a SpaceInfoBean.
 */
package com.norsaro.beauty.contract.space

import com.norsaro.beauty.bean.space.SpaceInfoBean
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView

interface SpaceInfoContract {

    interface Presenter: BasePresenter {
        fun getSpaceInfo()
    }

    interface View: BaseView<Presenter> {

        //门店详情
        fun getSpaceInfo(data: SpaceInfoBean)
    }
}
