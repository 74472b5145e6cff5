/*
 * Pairs a space search presenter with its view. It follows the same history, keyword and load-more
 * flow as the course search, but its adapter is a SpaceAdapter. It adds a SpaceSearchNeedInfo
 * input, an Int for building the adapter and a date range.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.SpaceSearchNeedInfo
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.SpaceAdapter

interface SearchSpaceContract {

    interface Presenter: BasePresenter {
        fun getRecentSearch()
        fun emptyHistory()
        fun getData(keyWord: String)
        /**
         * The space type is an Int here, while setSpaceAndTypeId takes its id as a String.
         */
        fun initSpaceAdapter(SpaceType:Int)
        fun judgeListSize()
        fun setSpaceSearchInfo(json: SpaceSearchNeedInfo)
        fun setScreenCondition(screenCondition: MutableMap<String, String>)
        fun setCityAreaCode(areaCode:String)
        fun setLocationBusinessId(locationBusinessId:String)
        fun pullToLoad() //上拉加载
        fun setSpaceAndTypeId(SpaceTypeId: String)
        /**
         * Start time, end time and dates are three separate strings; the interface sets no format
         * for them and no order between them.
         */
        fun setDates(startTime: String,endTime: String,dates: String)
    }

    interface View: BaseView<Presenter> {
        fun setHistoryRecord(history: MutableList<String>)
        fun clearHistory()
        fun showSoftInput(show: Boolean)
        fun showDateType(isRecommend: Boolean)
        fun setSpaceAdapter(adapter: SpaceAdapter)
        fun showListView()
        fun finish()
    }
}
