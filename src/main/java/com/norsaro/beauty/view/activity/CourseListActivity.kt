/*
 * Shows a filterable, paged list of courses for one course type, acting as the view side of a
 * presenter contract. initView reads the title, typeId and path from the launching intent, hands
 * the combined path to the presenter, and then asks it for an adapter, which comes back through
 * setAdapter. Three filter bars each toggle a popup. A choice in a popup goes to a presenter
 * setter and is mirrored in that bar's label, while selectSreen keeps at most one arrow pointing
 * up. Pull-to-refresh, reaching the list bottom and the retry button each call into the presenter,
 * and onDestroy releases popups and cancels requests.
 */
package com.norsaro.beauty.view.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.contract.CourseListContract
import com.norsaro.beauty.customView.CityAreaPopupWindow
import com.norsaro.beauty.customView.CourseTypePopupWindow
import com.norsaro.beauty.customView.ScreenPopupWindow
import com.norsaro.beauty.presenter.CourseListPresenter
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.CourseAdapter

/***
 * 课程列表
 * */
class CourseListActivity : BaseActivity(), CourseListContract.View {

    /**
     * The popups live as long as the activity, so each bar click reuses one instance and checks
     * its popupWindow to decide between closing and opening.
     */
    val cityAreaPopupWindow = CityAreaPopupWindow()
    val courseTypePopupWindow = CourseTypePopupWindow()
    val screenPopupWindow = ScreenPopupWindow()
    /**
     * Stays null until setPresenter runs; every call goes through ?. so calls made earlier do
     * nothing.
     */
    var mPresenter: CourseListContract.Presenter? = null
    var typeId: String = ""
    /**
     * Slash-separated chain ending in typeId, built in initView and passed both to the presenter
     * and to the course type popup.
     */
    var path: String = ""

    override fun setPresenter(presenter: CourseListContract.Presenter) {
        this.mPresenter = presenter
    }

    override fun bindPresenter() {
        CourseListPresenter(this)
    }

    override fun initView() {
        // The locale picks the extra: "zhCN" uses "title", "zhTW" uses "Twtitle", and any other
        // value uses "Entitle"; the toolbar and the type bar show the same text.
        when {
            MyApplication.getInstance().local == "zhCN" -> {
                findViewById<TextView>(R.id.title_toolbar).text = intent.getStringExtra("title")
                findViewById<TextView>(R.id.tv_space).text = intent.getStringExtra("title")
            }
            MyApplication.getInstance().local == "zhTW" -> {
                findViewById<TextView>(R.id.title_toolbar).text = intent.getStringExtra("Twtitle")
                findViewById<TextView>(R.id.tv_space).text = intent.getStringExtra("Twtitle")
            }
            else -> {
                findViewById<TextView>(R.id.title_toolbar).text = intent.getStringExtra("Entitle")
                findViewById<TextView>(R.id.tv_space).text = intent.getStringExtra("Entitle")
            }
        }
        // The type bar starts highlighted because a type is already chosen through typeId.
        findViewById<TextView>(R.id.tv_space).setTextColor(resources.getColor(R.color.title_red))
        // toString on a missing extra yields the text "null" instead of throwing.
        typeId = intent.getStringExtra("typeId").toString()
        val stringExtra = intent.getStringExtra("path")
        // Example with typeId "12": path "/" gives "12", while path "/3/7" drops its first
        // character and gives "3/7/12"; a missing path gives "null/12" through the string
        // template.
        path = if (stringExtra == "/") {
            typeId.toString()
        } else {
            "${stringExtra?.substring(1, stringExtra.length)}/" + typeId
        }
        findViewById<RecyclerView>(R.id.rl_content).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rl_content)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                    // 判断是否滚动到底部，并且已停止滚动
                    if (lastVisibleItem >= recyclerView.layoutManager!!.itemCount - 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mPresenter?.pullToLoad()
                    }
                }

                // Left empty, so loading is triggered only by state changes, not by every scroll
                // step.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
            })

        // The type is handed over before initAdapter, and the adapter arrives back through
        // setAdapter.
        mPresenter?.setType(path, typeId)
        mPresenter?.initAdapter()
        initClick()
        // The spinner keeps running until the presenter calls refresh, which ends it.
        findViewById<SmartRefreshLayout>(R.id.smart_layout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.getData()
            }
        })
        // The city bar shows only when an app-wide city code is set; null or empty hides it.
        findViewById<LinearLayout>(R.id.ll_city).visibility = if (MyApplication.selectCityCode.isNullOrEmpty()
        ) View.GONE else View.VISIBLE
    }

    private fun initClick() {

        click(findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }

        findViewById<LinearLayout>(R.id.ll_city).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A second tap on an open popup closes it, and selectSreen(0, true) turns every
                // arrow down.
                if (cityAreaPopupWindow.popupWindow != null && cityAreaPopupWindow.popupWindow!!.isShowing()) {
                    cityAreaPopupWindow.dismiss()
                    selectSreen(0, true)
                    return
                }
                // selectSreen first dismisses all three popups, so opening this one closes any
                // other, and then turns only the city arrow up.
                selectSreen(0, false)
                cityAreaPopupWindow.show(findViewById<LinearLayout>(R.id.ll_city), context)
                cityAreaPopupWindow.setOnSelectLisenter(object : CityAreaPopupWindow.OnSelectLisenter {
                    // A specific business location sets the location id, while selectAllItem below
                    // sets a whole area code; both rewrite and highlight tv_city.
                    override fun selectItem(locationBusiness: String, locationBusinessId: String) {
                        mPresenter?.setLocationBusinessId(locationBusinessId)
                        findViewById<TextView>(R.id.tv_city).text = locationBusiness
                        findViewById<TextView>(R.id.tv_city).setTextColor(resources.getColor(R.color.title_red))
                    }

                    override fun selectAllItem(areaName: String, areaCode: String) {
                        mPresenter?.setCityAreaCode(areaCode)
                        findViewById<TextView>(R.id.tv_city).text = areaName
                        findViewById<TextView>(R.id.tv_city).setTextColor(resources.getColor(R.color.title_red))
                    }

                    // Runs when the popup closes on its own, such as on an outside tap, so the
                    // arrow does not stay up.
                    override fun setOnDisMiss() {
                        findViewById<ImageView>(R.id.iv_dowm_city).setImageResource(R.mipmap.icon_search_down)
                    }
                })
            }
        })

        findViewById<LinearLayout>(R.id.ll_space).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (courseTypePopupWindow.popupWindow != null && courseTypePopupWindow.popupWindow!!.isShowing()) {
                    courseTypePopupWindow.dismiss()
                    selectSreen(1, true)
                    return
                }
                selectSreen(1, false)
                // The current path is passed so the popup can list types under it.
                courseTypePopupWindow.show(findViewById<LinearLayout>(R.id.ll_space), context, 2, path)
                courseTypePopupWindow.setOnSelectLisenter(object : CourseTypePopupWindow.OnSelectLisenter {
                    override fun selectItem(name: String, taiwanName: String, englishName: String, courseTypeId: String) {
                        mPresenter?.setCourseTypeId(courseTypeId)
                        // The chosen type replaces both the bar label and the toolbar title, in
                        // the language that CommonUtils.getLanguageData returns.
                        findViewById<TextView>(R.id.tv_space).text = CommonUtils.getLanguageData(name, taiwanName, englishName)
                        findViewById<TextView>(R.id.title_toolbar).text = CommonUtils.getLanguageData(name, taiwanName, englishName)
                        findViewById<TextView>(R.id.tv_space).setTextColor(resources.getColor(R.color.title_red))
                    }

                    override fun setOnDisMiss() {
                        findViewById<ImageView>(R.id.iv_dowm_space).setImageResource(R.mipmap.icon_search_down)
                    }
                })
            }
        })

        findViewById<LinearLayout>(R.id.ll_screen).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (screenPopupWindow.popupWindow != null && screenPopupWindow.popupWindow!!.isShowing()) {
                    screenPopupWindow.dismiss()
                    selectSreen(2, true)
                    return
                }
                selectSreen(2, false)
                screenPopupWindow.show(findViewById<LinearLayout>(R.id.ll_screen), context, 2)
                screenPopupWindow.setOnSelectLisenter(object : ScreenPopupWindow.OnSelectLisenter {
                    override fun selectDataMap(map: MutableMap<String, String>) {
                        // An empty condition map resets the label to the neutral colour, and any
                        // entry turns it red.
                        findViewById<TextView>(R.id.tv_screen).setTextColor(
                            resources.getColor(
                                if (map.isEmpty()) R.color.txt_33 else R.color.title_red
                            )
                        )
                        mPresenter?.setScreenCondition(map)
                    }

                    override fun setOnDisMiss() {
                        findViewById<ImageView>(R.id.iv_dowm_screen).setImageResource(R.mipmap.icon_search_down)
                    }
                })
            }
        })

        // The retry button lives on the error page, and getDataAgain is asked to load again.
        click(findViewById<TextView>(R.id.tv_again)) {
            mPresenter?.getDataAgain()
        }
    }

    /**
     * 0: 选择地区
     * 1：选择空间
     * 2:选择筛选
     * */
    private fun selectSreen(i: Int, isDisMiss: Boolean) {
        // Example: i = 1 with isDisMiss false closes all popups and leaves only the space arrow
        // up; any i with isDisMiss true turns all three down.
        screenPopupWindow.dismiss()
        courseTypePopupWindow.dismiss()
        cityAreaPopupWindow.dismiss()
        findViewById<ImageView>(R.id.iv_dowm_city).setImageResource(
            if (i == 0 && !isDisMiss) R.mipmap.icon_up_red else R.mipmap.icon_search_down
        )
        findViewById<ImageView>(R.id.iv_dowm_space).setImageResource(
            if (i == 1 && !isDisMiss) R.mipmap.icon_up_red else R.mipmap.icon_search_down
        )
        findViewById<ImageView>(R.id.iv_dowm_screen).setImageResource(
            if (i == 2 && !isDisMiss) R.mipmap.icon_up_red else R.mipmap.icon_search_down
        )
    }


    override fun setAdapter(courseAdapter: CourseAdapter) {
        findViewById<RecyclerView>(R.id.rl_content).adapter = courseAdapter
    }

    /**
     * Passes the presenter's success flag to the refresh layout's finishRefresh, which ends the
     * pull-to-refresh animation.
     */
    override fun refresh(isReFresh: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.smart_layout).finishRefresh(isReFresh)
    }

    /**
     * Together with the next two methods, returns the list, empty-page and error-page views for
     * the three page states.
     */
    override fun getContentView(): View {
        return findViewById<SmartRefreshLayout>(R.id.smart_layout)
    }

    override fun getEmptyView(): View {
        return findViewById<LinearLayout>(R.id.ll_empty_page)
    }

    override fun getNetWorkError(): View {
        return findViewById<LinearLayout>(R.id.ll_error_page)
    }

    /**
     * Popups are released and pending requests cancelled before super.onDestroy, so no callback
     * touches views after the activity is gone.
     */
    override fun onDestroy() {
        cityAreaPopupWindow.toDestory()
        courseTypePopupWindow.toDestory()
        mPresenter?.cancelAllRequest()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_course_list
    }

}
