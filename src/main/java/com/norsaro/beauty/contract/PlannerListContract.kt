/*
 * Planner list contract. The presenter loads planner types for an Int type into a
 * PlannerTypeAdapter. It keeps the type list and a view pager aligned through same-named
 * vpScrolltoPosition calls. The view refreshes the type list from an ArrayList.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.PlannerTypeInfo
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.PlannerTypeAdapter

/**
 * 美学规划师界面
 */

interface PlannerListContract {
    interface View : BaseView<Presenter>  {
        fun setAdapter(typeAdapter: PlannerTypeAdapter)

        fun refreshTypeData(data: ArrayList<PlannerTypeInfo>)
        fun vpScrolltoPosition(index : Int)

    }


    interface Presenter : BasePresenter {
        fun initAdapter()
        fun getData(type : Int)
        /**
         * Scrolls the type adapter to the given index.
         */
        fun typeAdapterScroll(index : Int)
        /**
         * Mirrors View.vpScrolltoPosition with the same Int index.
         */
        fun vpScrolltoPosition(index: Int)
    }
}
