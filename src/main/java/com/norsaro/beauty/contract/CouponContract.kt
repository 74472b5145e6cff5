/*
 * Coupon screen contract: the presenter's initAdapter pairs with the view's setCouponAdapter, and
 * the presenter reloads by an Int coupon type.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.CouponAdapter

//优惠券

interface CouponContract {

    interface View : BaseView<Presenter>  {
        fun setCouponAdapter(mAdapter: CouponAdapter)
    }


    interface Presenter : BasePresenter {
        fun initAdapter()
        /**
         * couponType and the type given to setType are both Ints.
         */
        fun refreshAdapter(couponType: Int)
        fun setType(type: Int)
        fun getData()

    }
}
