/*
 * Planner list fragment contract: the presenter takes a type and id as strings, supplies a
 * PlannerAdapter to the view, and loads or pages data, with refresh telling first loads from later
 * ones.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.PlannerAdapter

/**
 * 美学规划师列表
 */

interface PlannerListFragmentContract {
    interface View : BaseView<Presenter>{
        fun setAdapter(mAdapter: PlannerAdapter)
        fun refresh(isFirst: Boolean)

    }


    interface Presenter : BasePresenter {
        fun initAdapter()
        fun getData()
        /**
         * type and id are both strings and are set together in one call.
         */
        fun setType(type: String ,id: String)

        fun pullToLoad()
    }
}
