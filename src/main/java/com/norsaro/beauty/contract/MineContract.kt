/*
 * Profile tab contract. The presenter sets up an online course adapter, fetches order counts and
 * performs an authorized login. The view shows the counts, sets the adapter, or hides the online
 * section.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.OrderCountInfo
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.MineOnLineAdapter

//我的

interface MineContract {

    interface View : BaseView<Presenter>  {
        /**
         * orderCount may be null, so the view must handle a missing count.
         */
        fun showOrderNumber(orderCount: OrderCountInfo?)

        fun authorizedLogin()
        fun setOnLineAdapter(mAdapter: MineOnLineAdapter)
        fun hideOnLine(isNull: Boolean)
    }


    interface Presenter : BasePresenter {
        fun initOnLineAdapter()
        fun getOrderCount()
        /**
         * type is a String while source is an Int.
         */
        fun authorizedLogin(type : String,source: Int)

    }
}
