/*
 * Links a space list presenter, which builds the adapter, loads more pages and sets a string type,
 * to a view that receives the SpaceAdapter.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.SpaceAdapter

interface SpaceContract {

    interface Presenter: BasePresenter {
        fun initAdapter()
        fun pullToLoad() //上拉加载
        fun setType(type:String)
    }

    interface View: BaseView<Presenter> {
        fun setSpaceAdapter(adapter: SpaceAdapter)
    }
}
