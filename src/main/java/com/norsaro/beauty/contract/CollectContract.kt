/*
 * Contract for the collection screen. The view can be handed one of three adapters (space, learn
 * course or planner) and told to refresh. The presenter is given an Int type, then loads data or
 * loads more on pull.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.CollectPlannerAdapter
import com.norsaro.beauty.view.adapter.LearnCourseAdapter
import com.norsaro.beauty.view.adapter.SpaceAdapter

//我的收藏

interface CollectContract {

    interface View : BaseView<Presenter>  {
        fun setSpaceAdapter(mAdapter: SpaceAdapter)
        fun setHomeAdapter(mAdapter: LearnCourseAdapter)
        fun setCollectPlannerAdapter(collectPlannerAdapter: CollectPlannerAdapter)
        /**
         * isFirst lets the view tell a first load apart from a later page.
         */
        fun refresh(isFirst: Boolean)

    }


    interface Presenter : BasePresenter {
        /**
         * The Int type does not itself say which of the three adapters the view receives.
         */
        fun setType(type: Int)
        fun pullToLoad()
        fun getData()

    }
}
