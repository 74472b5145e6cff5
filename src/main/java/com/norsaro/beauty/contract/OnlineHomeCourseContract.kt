/*
 * Online home course contract: a presenter given a HomeTypeInfo supplies an OnlineHomeAdapter to
 * the view, then loads the first page or more on pull.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.HomeTypeInfo
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.OnlineHomeAdapter

//主页课程

interface OnlineHomeCourseContract {

    interface View : BaseView<Presenter>  {
        fun setHomeAdapter(mAdapter: OnlineHomeAdapter)
    }


    interface Presenter : BasePresenter {
        fun initAdapter()
        fun getData()
        fun pullToLoad()
        /**
         * The whole HomeTypeInfo is passed, not just an id.
         */
        fun setType(type: HomeTypeInfo)
    }
}
