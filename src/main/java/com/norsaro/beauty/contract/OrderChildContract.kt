/*
 * Order list contract. The presenter pages orders filtered by two Int types into an OrderAdapter.
 * It also reads or saves an evaluation for an order number, and the view receives the loaded
 * evaluation text and score.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.OrderAdapter

//订单列表

interface OrderChildContract {

    interface View : BaseView<Presenter>  {
        fun setAdapter(mAdapter: OrderAdapter)
        fun refresh(isFirst: Boolean)
        /**
         * score arrives as an Int here.
         */
        fun setOrderEvaluationClickData(content: String, score: Int)
    }


    interface Presenter : BasePresenter {
        fun initAdapter()
        fun getData()
        fun pullToLoad()
        fun setType(firstType : Int,secondType: Int)
        fun getOrderEvaluationData(orderPsn: String)
        /**
         * score is passed as a String, while the view receives it as an Int.
         */
        fun saveOrderEvaluation(orderPsn: String, content: String, score: String)

    }
}
