/*
 * Pairs a course search presenter with its view. The presenter loads and empties recent search
 * history, fetches results for a keyword and supports loading more. Its setters take filter
 * values: a string map of screen conditions and area, business and type id strings. The view
 * receives the history list, a CourseAdapter and calls that switch the soft input, the date type
 * and the list display.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.CourseAdapter

interface SearchContract {

    interface Presenter: BasePresenter {
        fun getRecentSearch()
        fun emptyHistory()
        fun getData(keyWord: String)
        fun initCourseAdapter()
        fun judgeListSize()
        /**
         * The conditions come as a mutable string-to-string map, so any number of key and value
         * pairs can be passed in one call.
         */
        fun setScreenCondition(screenCondition: MutableMap<String, String>)
        fun setCityAreaCode(areaCode:String)
        fun setLocationBusinessId(locationBusinessId:String)
        fun pullToLoad() //上拉加载
        fun setCourseAndTypeId(CourseTypeId: String)
    }

    interface View: BaseView<Presenter> {
        fun setHistoryRecord(history: MutableList<String>)
        fun clearHistory()
        fun showSoftInput(show: Boolean)
        fun showDateType(isRecommend: Boolean)
        fun setCourseAdapter(adapter: CourseAdapter)
        fun showListView()
        fun finish()
    }
}
