/*
 * Class schedule contract. The presenter fetches the course dates between a start and an end date,
 * and loads the courses of a chosen HotelDayBean day. It supplies a ClassScheduleAdapter and a
 * course count to the view. toLive leads to one of two view calls, a live room or a playback, each
 * carrying the LiveInfo.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.HotelDayBean
import com.norsaro.beauty.bean.LiveInfo
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.ClassScheduleAdapter

interface CourseContract {

    interface View : BaseView<Presenter>  {
        fun setAdapter(adapter: ClassScheduleAdapter)
        fun courseCount(count: Int)
        fun startActivityForLive(userId: String, alone: Boolean, channelId: String, liveInfo: LiveInfo)
        /**
         * Playback needs a vid in addition to the user and channel, which the live call does not
         * take.
         */
        fun startActivityForPlayback(userId: String, channel: String, vid: String, normalLivePlayBack: Boolean, liveInfo: LiveInfo)
        /**
         * The dates arrive as a List of strings named timeStamps.
         */
        fun setDateList(timeStamps: List<String>)
    }


    interface Presenter : BasePresenter {
        /**
         * Both bounds are strings, and the resulting dates reach the view through setDateList.
         */
        fun getCourseDateList(startDate :String,endDate :String)
        fun getDataByDate(selectBean: HotelDayBean)
        fun initAdapter()
        fun toLive(userId: String, folderid: String)
    }
}
