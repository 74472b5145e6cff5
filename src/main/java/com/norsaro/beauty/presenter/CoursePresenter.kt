/*
 * Loads a study timetable for a CourseContract view. getCourseDateList fetches the dates that have
 * courses for the calendar, and getDataByDate fetches one selected day's schedule into dataList,
 * which the lazily built ClassScheduleAdapter shares by reference. toLive checks the live
 * configuration request before opening a live room. Loading is shown at the start of getDataByDate
 * and toLive and dismissed in onCompleted or networkerror; cancelAllRequest cancels the requests
 * held by ClassScheduleModel.
 */
package com.norsaro.beauty.presenter

import com.alibaba.fastjson.JSONObject
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.AdapterScheduleInfo
import com.norsaro.beauty.bean.HotelDayBean
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.LiveInfo
import com.norsaro.beauty.bean.ScheduleInfo
import com.norsaro.beauty.bean.queryConfigData
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.CourseContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.ClassScheduleModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.utils.DateTimeUtil
import com.norsaro.beauty.view.adapter.ClassScheduleAdapter

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 学习课表：日历上有课的日期、选中日期的日程
 */
class CoursePresenter(view: CourseContract.View) : BasePresenterImpl<CourseContract.View>(view), CourseContract.Presenter {

    private val classScheduleModel: ClassScheduleModel by lazy {
        ClassScheduleModel()
    }

    /**
     * 日程列表：课程、咨询、空间依次排列，同类的挨在一起
     */
    var dataList = ArrayList<AdapterScheduleInfo>()

    /**
     * Built on first use around the same dataList object, so parseSchedule changes the list in
     * place and only notifies the adapter; assigning a new list to dataList would leave the
     * adapter on the old one.
     */
    val scheduleAdapter: ClassScheduleAdapter by lazy {
        ClassScheduleAdapter(view.context, dataList, this)
    }

    override fun initAdapter() {
        view.setAdapter(scheduleAdapter)
    }

    /**
     * 获取有课的日期
     */
    override fun getCourseDateList(startDate: String, endDate: String) {
        classScheduleModel.getCourseDate(startDate, endDate, object : BaseCallBack<HttpResponse<MutableList<String>>> {
            override fun success(data: HttpResponse<MutableList<String>>) {
                // Failures and network errors call no view method, so the calendar is left as it
                // was.
                if (HttpResponsePretreatment.pretreatNoToast(data) && data.data != null) {
                    view.setDateList(data.data)
                }
            }

            override fun networkerror() {
            }

            override fun onCompleted() {
            }
        })
    }

    /**
     * 获取选中日期的日程
     */
    override fun getDataByDate(selectBean: HotelDayBean) {
        view.showLoading()
        // The month is zero-based in the bean, the same as CalendarAdapter builds its dates.
        val time = DateTimeUtil.getStrTime(DateTimeUtil.getTimedata(selectBean.year.toString() + "-" + (selectBean.month + 1) + "-" + selectBean.day))
        // The date text has no padding: a bean with month 0 and day 5 gives the year plus "-1-5",
        // which DateTimeUtil turns into time. The adapter gets this time before the request, so it
        // keeps the day even if the request fails.
        scheduleAdapter.setselectTime(time)
        val jsonObject = JSONObject()
        // The request body is a JSON object with the single key date.
        jsonObject["date"] = time
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toJSONString())
        classScheduleModel.getCourseSchedule(body, object : BaseCallBack<HttpResponse<ScheduleInfo>> {
            override fun success(data: HttpResponse<ScheduleInfo>) {
                // data.data may be null; parseSchedule then leaves the list empty and the view
                // shows its empty state.
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    parseSchedule(data.data)
                }
            }

            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                // Besides the toast, the view is told so it can show its own error state.
                view.networkerror()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }
        })
    }

    /**
     * Rebuilds dataList from scratch: courses first, then consults, then spaces, each in server
     * order. Null text fields become empty strings; productType and channelId pass through as they
     * are. courseCount gets the total of all three kinds, so 2 courses and 1 consult give 3.
     */
    private fun parseSchedule(info: ScheduleInfo?) {
        dataList.clear()
        info?.course?.forEach {
            dataList.add(AdapterScheduleInfo(it.title ?: "", it.location ?: "", it.chineseTime ?: "", it.headImageUrl ?: "", it.productType, it.productName ?: "", it.mode ?: "", it.productId ?: "", it.channelId))
        }
        info?.consult?.forEach {
            dataList.add(AdapterScheduleInfo(it.title ?: "", it.location ?: "", it.chineseTime ?: "", it.headImageUrl ?: "", it.productType, it.productName ?: "", it.mode ?: "", it.productId ?: "", it.channelId))
        }
        info?.space?.forEach {
            dataList.add(AdapterScheduleInfo(it.title ?: "", it.location ?: "", it.chineseTime ?: "", it.headImageUrl ?: "", it.productType, it.productName ?: "", it.mode ?: "", it.productId ?: "", it.channelId))
        }
        scheduleAdapter.notifyDataSetChanged()
        view.courseCount(dataList.size)
        if (dataList.isEmpty()) {
            view.emptyData()
        } else {
            view.showSuccess()
        }
    }

    /**
     * 咨询直播：先取直播配置，再进入直播间
     */
    override fun toLive(userId: String, folderid: String) {
        view.showLoading()
        classScheduleModel.getqueryConfigData(object : BaseCallBack<HttpResponse<queryConfigData>> {
            override fun success(data: HttpResponse<queryConfigData>) {
                // The configuration data itself is not read; only a passing pretreatToast check
                // opens the live room, with userId as the channel and folderid as the product id.
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    val liveInfo = LiveInfo()
                    liveInfo.channel = userId
                    liveInfo.productId = folderid
                    view.startActivityForLive(userId, true, folderid, liveInfo)
                }
            }

            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
            }

            override fun onCompleted() {
                view.dismissLoading()
            }
        })
    }

    override fun cancelAllRequest() {
        classScheduleModel.cancelAllRequest()
    }
}
