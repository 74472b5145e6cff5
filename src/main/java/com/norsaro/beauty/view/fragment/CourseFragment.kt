/*
 * Shows a learning schedule: a calendar grid at the top and a list of the chosen day's classes
 * below, both driven through the CourseContract presenter. The calendar uses one mutable items
 * list that is shared by CalendarAdapter and the grid's span lookup. course_pull switches that
 * list between a collapsed view built from selectBean and six months laid out from the current
 * month. Tapping a day updates selectBean and asks the presenter for that day's data. For a
 * logged-in user, onResume requests the course dates over roughly a year and reloads the selected
 * day, and the presenter returns its results through setAdapter and setDateList.
 */
package com.norsaro.beauty.view.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HotelDateBean
import com.norsaro.beauty.bean.HotelDayBean
import com.norsaro.beauty.bean.HotelMonthBean
import com.norsaro.beauty.bean.LiveInfo
import com.norsaro.beauty.contract.CourseContract
import com.norsaro.beauty.presenter.CoursePresenter
import com.norsaro.beauty.utils.DateBeanHelper
import com.norsaro.beauty.utils.DateTimeUtil
import com.norsaro.beauty.utils.DensityUtil
import com.norsaro.beauty.view.BaseFragment
import com.norsaro.beauty.view.adapter.CalendarAdapter
import com.norsaro.beauty.view.adapter.ClassScheduleAdapter
import kotlinx.android.synthetic.main.fragment_course.*
import java.util.Calendar

class CourseFragment : BaseFragment(), CourseContract.View {
    /**
     * Number of months initUnfoldItems appends, counting the current month as the first.
     */
    private val maxMonthPeroid = 6
    private var monthIndex = 0

    var mGridLayoutManager: GridLayoutManager? = null

    /**
     * True while the calendar is expanded to the multi-month view. Each course_pull click flips
     * it.
     */
    private var spread: Boolean = false

    var calendarAdapter: CalendarAdapter? = null

    /**
     * Mutable list owned by this fragment and shown by calendarAdapter. It is cleared and refilled
     * in place, so every change must be followed by a notify call.
     */
    private val items = ArrayList<HotelDateBean>()

    var mDateBeanHelper: DateBeanHelper? = null

    /**
     * The selected day. initShrink fills it with today's date if it is null, and the !! in
     * onResume and in the retry click depend on that having happened.
     */
    private var selectBean: HotelDayBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_course
    }

    var mPresenter: CourseContract.Presenter? = null

    override fun setPresenter(presenter: CourseContract.Presenter) {
        mPresenter = presenter
    }

    override fun bindPresenter() {
        CoursePresenter(this)
    }

    override fun initData() {
        title_toolbar.text = getString(R.string.learning_flow)
        iv_back.visibility = View.GONE
        tv_empty_txt.text = getString(R.string.no_content)
        ll_empty_page.setBackgroundResource(R.color.bg_f5)
        ll_error_page.setBackgroundResource(R.color.bg_f5)
        mGridLayoutManager = GridLayoutManager(context, 7)
        mGridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Month headers take all 7 spans, so each gets a full row. Day cells take one span
                // each, which lines them up seven to a row.
                return if (items[position] is HotelMonthBean) 7 else 1
            }
        }
        rv_calendar.layoutManager = mGridLayoutManager
        //日历处理逻辑
        mDateBeanHelper = DateBeanHelper()
        calendarAdapter = CalendarAdapter(context, items)
        rv_calendar.adapter = calendarAdapter
        calendarAdapter?.setSingleClickListener(object : CalendarAdapter.OnSingleItemClickListener {
            override fun onSingleItemClick(position: Int) {
                val dayBean: HotelDayBean = items[position] as HotelDayBean
                // Cells whose year is 0 are ignored, so they neither change the selection nor
                // trigger a request.
                if (dayBean == null || dayBean.year == 0) return
                mDateBeanHelper?.solveSingleClick(items, position)
                selectBean = dayBean
                mPresenter?.getDataByDate(selectBean!!)
                calendarAdapter?.notifyDataSetChanged()
            }
        })
        //课表内容
        rl_content.layoutManager = LinearLayoutManager(context)
        // The presenter builds the schedule adapter and hands it back through setAdapter.
        mPresenter?.initAdapter()
        // Fills items with the collapsed view and ensures selectBean is set before anything reads
        // it.
        initShrink()
        initClick()
    }

    override fun onResume() {
        super.onResume()
        val appInstance = MyApplication.getInstance()
        if (appInstance.isLogined()) {
            val dateBean = selectBean
            val year = dateBean!!.year
            val monthOfYear = dateBean.month
            val dayOfMonth = dateBean.day
            // Calendar months are zero-based, hence the +1. For month 2 and day 15 of year Y, the
            // range runs from "Y-3-01" to "(Y+1)-3-15", and both strings go through DateTimeUtil
            // before reaching the presenter.
            val start = DateTimeUtil.getTimedata(year.toString() + "-" + (monthOfYear + 1).toString() + "-" + "01")
            val end = DateTimeUtil.getTimedata((year + 1).toString() + "-" + (monthOfYear + 1).toString() + "-" + dayOfMonth.toString())
            val startTime = DateTimeUtil.getStrTime(start)
            val endTime = DateTimeUtil.getStrTime(end)
            mPresenter?.getCourseDateList(startTime, endTime)
            //一開始進入app，請求日課表資料（可參考刷新功能）
            mPresenter?.getDataByDate(dateBean)


        }
    }

    private fun initClick() {
        course_pull.setOnClickListener {
            spread = !spread
            if (spread) {
                val layoutParams = rv_calendar.layoutParams as LinearLayout.LayoutParams
                // The expanded height is 250dp and the collapsed height is 52dp. The item set is
                // rebuilt to match each height.
                layoutParams.height = DensityUtil.dp2px(context, 250f)
                rv_calendar.layoutParams = layoutParams
                initUnfoldItems()
                course_pull.setImageResource(R.mipmap.icon_timetable_up)
            } else {
                val layoutParams = rv_calendar.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = DensityUtil.dp2px(context, 52f)
                rv_calendar.layoutParams = layoutParams
                initShrink()
                course_pull.setImageResource(R.mipmap.icon_timetable_down)

            }
        }
        tv_again.setOnClickListener {
            // The retry button on the error page re-requests the currently selected day.
            mPresenter?.getDataByDate(selectBean!!)
        }
    }

    override fun setDateList(timeStamps: List<String>) {
        // Passes the list of days that have courses to the adapter, then redraws the whole grid.
        calendarAdapter?.setHaveDate(timeStamps)
        calendarAdapter?.notifyDataSetChanged()
    }

    private fun initShrink() {
        if (selectBean == null) {
            val instance = Calendar.getInstance()
            val day = instance.get(Calendar.DAY_OF_MONTH)
            val month = instance.get(Calendar.MONTH)
            val year = instance.get(Calendar.YEAR)
            selectBean = HotelDayBean(year, month, day, 3)
        }
        // Replaces items with whatever dateToWeek builds from selectBean, so the collapsed view
        // follows the last tapped day rather than today.
        val data = mDateBeanHelper?.dateToWeek(selectBean)
        items.clear()
        items.addAll(data!!)
        calendarAdapter?.notifyDataSetChanged()
    }

    /**
     * 获取日历数据源
     */
    private fun initUnfoldItems() {
        var calendar: Calendar
        items.clear()
        val instance = Calendar.getInstance()
        if (selectBean == null) {
            val day = instance.get(Calendar.DAY_OF_MONTH)
            val month = instance.get(Calendar.MONTH)
            val year = instance.get(Calendar.YEAR)
            selectBean = HotelDayBean(year, month, day, 3)
        }
        var selectIndex = 0
        for (i in 0 until maxMonthPeroid) {
            calendar = Calendar.getInstance()
            // Each pass moves i months ahead of today. Only the first month keeps today's day, and
            // later months are reset to day 1 before the helper builds that month's header and
            // days.
            calendar.add(Calendar.MONTH, i)
            //只有第一个月为循环的当前月
            if (i != 0)
                calendar.set(Calendar.DAY_OF_MONTH, 1)
            val data = mDateBeanHelper?.getHotelDateBeans(calendar, getString(R.string.yyyy_mm))
            items.addAll(data!!)
            monthIndex++
        }
        // Finds the position of the selected day among all appended cells. If no cell matches,
        // selectIndex stays 0 and the grid scrolls to the top.
        for (i in items.indices) {
            if (items[i] is HotelDayBean) {
                if (mDateBeanHelper?.isSelected(items[i] as HotelDayBean, selectBean) == true)
                    selectIndex = i
            }
        }
        calendarAdapter?.notifyDataSetChanged()
        // Scrolls so the selected day's row sits at the top of the expanded grid.
        mGridLayoutManager?.scrollToPositionWithOffset(selectIndex, 0)
    }

    override fun setAdapter(adapter: ClassScheduleAdapter) {
        rl_content.adapter = adapter
    }

    override fun getContentView(): View {
        return rel_content
    }

    override fun getNetWorkError(): View {
        return ll_error_page
    }

    override fun getEmptyView(): View {
        return ll_empty_page
    }

    override fun startActivityForLive(userId: String, isAlone: Boolean, channelId: String, liveInfo: LiveInfo) {
        showToast("保利微5")
    }

    override fun startActivityForPlayback(userId: String, channel: String, vid: String, isNormalLivePlayBack: Boolean, liveInfo: LiveInfo) {
        showToast("保利微6")
    }

    override fun courseCount(size: Int) {
    }

    override fun onDestroy() {
        // Pending presenter requests are cancelled before the base teardown runs.
        mPresenter?.cancelAllRequest()
        super.onDestroy()
    }
}
