/*
 * Online course list contract: the presenter takes a type and an id, fills an OnlineCourseAdapter
 * for the view, and loads, reloads or pages data, with refresh telling first loads from later
 * ones.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.OnlineCourseAdapter

//课程列表

interface OnLineListContract {

    interface View : BaseView<Presenter>  {
        fun setCourseAdapter(mAdapter: OnlineCourseAdapter)
        fun refresh(isFirst: Boolean)

    }


    interface Presenter : BasePresenter {
        fun initCourseAdapter()
        fun getData()
        fun getDataAgain()
        fun pullToLoad()
        /**
         * type and typeId are both strings and are set together in one call.
         */
        fun setType(type: String ,typeId : String)


    }
}
