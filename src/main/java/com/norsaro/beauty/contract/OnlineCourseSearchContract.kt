/*
 * Online course search contract. The presenter searches by name into an OnlineCourseAdapter, loads
 * more results, and reads or empties the recent searches. It also checks the list size. The view
 * switches between history and results, toggles the soft keyboard and can close.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.OnlineCourseAdapter

//课程搜索

interface OnlineCourseSearchContract {

    interface View : BaseView<Presenter>  {
        fun setCourseAdapter(mAdapter: OnlineCourseAdapter)
        /**
         * Recent searches arrive as a List of strings.
         */
        fun setHistoryRecord(historyRecord: List<String>)
        fun clearHistory()
        fun finish()
        /**
         * isHistory selects between showing the history and the results.
         */
        fun showDateType(isHistory: Boolean)
        fun showListView()
        fun showSoftInput(isShow: Boolean)
    }


    interface Presenter : BasePresenter {
        fun initCourseAdapter()
        fun getData(name: String)
        fun pullToLoad()
        fun getRecentSearch()
        fun emptyHistory()
        /**
         * Pairs with View.showListView and showDateType to decide what the view displays.
         */
        fun judgeListSize()
    }
}
