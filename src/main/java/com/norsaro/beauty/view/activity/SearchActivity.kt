/*
 * Runs a course search screen: it reads a starting keyword from the intent, shows recent searches
 * as tags, and passes each search string to the presenter, which reports back through the
 * SearchContract.View callbacks. The screen switches between a history mode (keyboard up,
 * title_right shown) and a result mode (iv_back shown, keyboard hidden). The keyboard-show
 * listener enters history mode and showListView enters result mode. Three popups for city or area,
 * course type and screening conditions share selectSreen, which closes all of them and sets their
 * arrow icons; each choice is sent to a presenter setter. bindPresenter builds SearchPresenter
 * with this view, and mPresenter is filled only through setPresenter, so every use goes through a
 * safe call.
 */
package com.norsaro.beauty.view.activity

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.contract.SearchContract
import com.norsaro.beauty.customView.AlertDialogUtils
import com.norsaro.beauty.customView.CityAreaPopupWindow
import com.norsaro.beauty.customView.CourseTypePopupWindow
import com.norsaro.beauty.customView.ScreenPopupWindow
import com.norsaro.beauty.presenter.SearchPresenter
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.SoftKeyBoardListener
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.CourseAdapter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity(), SearchContract.View {

    // Set by showDateType. onScrolled shows tv_recommend only while this is true and the first
    // visible row is not at position 0.
    var isRecommend = false
    var mPresenter: SearchContract.Presenter? = null
    // Backing list for the tag flow adapter. Tag clicks index it by position, so it must hold the
    // same items the adapter shows. setHistoryRecord replaces its contents and the clear dialog
    // empties it.
    var historyList: ArrayList<String> = ArrayList()

    // Taken from the "keyWord" extra and used as the field hint. It also fills the field when a
    // search is started with blank input.
    var keyWord: String = ""

    override fun setPresenter(presenter: SearchContract.Presenter) {
        mPresenter = presenter
    }

    override fun bindPresenter() {
        SearchPresenter(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun initView() {
        // The elvis fallback keeps keyWord non-null when the extra is missing.
        keyWord = intent.getStringExtra("keyWord") ?: ""
        edt_search.hint = keyWord
        mPresenter?.initCourseAdapter()
        ll_space.visibility = View.GONE
        mPresenter?.getRecentSearch()
        rl_content.layoutManager = LinearLayoutManager(this)
        rl_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // With 20 rows, a last visible index of 19 satisfies 19 >= 20 - 1. Once the scroll
                // state is idle, pullToLoad runs, and it runs again each time scrolling stops at
                // the bottom.
                val lastVisiableItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                if (lastVisiableItem >= recyclerView.layoutManager!!.itemCount - 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mPresenter?.pullToLoad()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val position =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // The check runs on every scroll step. For example, with isRecommend true and the
                // first visible row at 3, the label shows; scrolling back to row 0 hides it.
                tv_recommend.visibility =
                    if (isRecommend && position != 0) View.VISIBLE else View.GONE
            }
        })
        // The tapped term is written into the field and searched at once. Returning true marks the
        // tag click as handled.
        tf_course.setOnTagClickListener { view, position, parent ->
            edt_search.setText(historyList[position])
            toSearch(edt_search.text.toString())
            return@setOnTagClickListener true
        }

        edt_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                var searchStr = edt_search.text.toString()
                // Whitespace-only input is replaced by keyWord when keyWord has text. If both are
                // blank, the blank field text is still passed to toSearch.
                if (TextUtils.isEmpty(searchStr.trim())) {
                    if (!keyWord.isBlank()) {
                        edt_search.setText(keyWord)
                    }
                }
                // Reads the field again, so a keyWord substituted above is what gets searched.
                toSearch(edt_search.text.toString())
                hideKeyBoard()
                return@setOnEditorActionListener true
            }
            false
        }
        SoftKeyBoardListener.setListener(this, object :
            SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            // When the keyboard appears, the screen returns to history mode. The history panel is
            // shown only if there are terms to list.
            override fun keyBoardShow(height: Int) {
                if (historyList.isNotEmpty()) {
                    ll_search_history.visibility = View.VISIBLE
                }
                title_right.visibility = View.VISIBLE
                iv_back.visibility = View.GONE
                ll_search_result.visibility = View.GONE
            }

            // Hiding the keyboard leaves the layout as it is; only showListView switches to
            // results.
            override fun keyBoardHide(height: Int) {
            }
        })
        initClick()

        // With the "timely" extra, the keyword is searched right away. Otherwise the field takes
        // focus and the keyboard is requested.
        if (intent.getBooleanExtra("timely",false)){
            edt_search.setText(keyWord)
            toSearch(edt_search.text.toString())
            showListView()
        }else{
            showSoftInput(true)
        }
        // The city filter appears only when MyApplication.selectCityCode has a value.
        ll_city.visibility =
            if (!MyApplication.selectCityCode.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    override fun showSoftInput(show: Boolean) {
        if (show) {
            edt_search.requestFocus()
            // Requests the keyboard when the window has focus. Hiding goes through clearFocus and
            // hideKeyBoard instead.
            this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        } else {
            edt_search.clearFocus()
            hideKeyBoard()
        }
    }

    // The parameter shadows the keyWord field; the text passed in is what the presenter receives.
    private fun toSearch(keyWord: String) {
        showListView()
        mPresenter?.getData(keyWord)
    }

    // Result mode, which also hides the keyboard through showSoftInput(false).
    override fun showListView() {
        ll_search_history.visibility = View.GONE
        title_right.visibility = View.GONE
        iv_back.visibility = View.VISIBLE
        ll_search_result.visibility = View.VISIBLE
        showSoftInput(false)
    }

    private fun initClick() {
        title_right.click { mPresenter?.judgeListSize() }
        iv_back.click {
            finish()
        }

        // Asks for confirmation first. On confirm, the presenter clears the stored history, the
        // local list is emptied, and the tag adapter is notified so its tags disappear.
        tv_history_empty.setOnClickListener {
            AlertDialogUtils.show(
                context,
                getString(R.string.be_sure_to_delete_all_history) + "？",
                getString(R.string.txt_cancel),
                getString(R.string.confirm),
                View.OnClickListener { AlertDialogUtils.dismiss() },
                View.OnClickListener {
                    AlertDialogUtils.dismiss()
                    mPresenter?.emptyHistory()
                    historyList.clear()
                    tf_course.adapter?.notifyDataChanged()
                })
        }
        // Unlike the keyboard search action, this button shows a toast instead of searching when
        // both the field and keyWord are blank.
        iv_search.setOnClickListener {
            if (!edt_search.text.isNullOrBlank()) {
                toSearch(edt_search.text.toString())
            }else{
                if (!keyWord.isBlank()) {
                    edt_search.setText(keyWord)
                    toSearch(edt_search.text.toString())
                }else{
                    showToast(getString(R.string.please_enter_content))
                }
            }
        }
        ll_city.setOnClickListener {
            // Acts as a toggle. If this popup is already open, it is closed, all arrows reset and
            // the handler returns. Otherwise selectSreen closes the other popups and turns this
            // arrow red before show. The listener is attached again on every opening.
            if (cityAreaPopupWindow.popupWindow != null && cityAreaPopupWindow.popupWindow!!.isShowing) {
                cityAreaPopupWindow.dismiss()
                selectSreen(0, true)
                return@setOnClickListener
            } else {
                selectSreen(0, false)
            }
            cityAreaPopupWindow.show(ll_city, context)
            cityAreaPopupWindow.setOnSelectLisenter(object :
                CityAreaPopupWindow.OnSelectLisenter {
                override fun setOnDisMiss() {
                    iv_dowm_city.setImageResource(R.mipmap.icon_search_down)
                }

                override fun selectItem(
                    locationBusinessName: String,
                    locationBusinessId: String
                ) {
                    // A business pick sends its id, while an area-wide pick sends the area code.
                    // Both update the label and colour it red.
                    mPresenter?.setLocationBusinessId(locationBusinessId)
                    tv_city.text = locationBusinessName
                    tv_city.setTextColor(resources.getColor(R.color.title_red))
                }

                override fun selectAllItem(areaName: String, areaCode: String) {
                    mPresenter?.setCityAreaCode(areaCode)
                    tv_city.text = areaName
                    tv_city.setTextColor(resources.getColor(R.color.title_red))
                }

            })


        }

        ll_space.setOnClickListener {
            // Same toggle as the city filter, for the course-type popup, anchored on ll_screen.
            if (courseTypePopupWindow.popupWindow != null && courseTypePopupWindow.popupWindow!!.isShowing) {
                courseTypePopupWindow.dismiss()
                selectSreen(1, true)
                return@setOnClickListener
            } else {
                selectSreen(1, false)
            }
            courseTypePopupWindow.show(ll_screen, context, 2)
            courseTypePopupWindow.setOnSelectLisenter(object :
                CourseTypePopupWindow.OnSelectLisenter {
                override fun setOnDisMiss() {
                    iv_dowm_space.setImageResource(R.mipmap.icon_search_down)
                }

                override fun selectItem(
                    name: String,
                    taiwanName: String,
                    englishName: String,
                    courseTypeId: String
                ) {
                    mPresenter?.setCourseAndTypeId(courseTypeId)
                    tv_space.text = CommonUtils.getLanguageData(name, taiwanName, englishName)
                    tv_space.setTextColor(resources.getColor(R.color.title_red))
                }

            })

        }
        ll_screen.setOnClickListener {
            if (screenPopupWindow.popupWindow != null && screenPopupWindow.popupWindow!!.isShowing) {
                screenPopupWindow.dismiss()
                selectSreen(2, true)
                return@setOnClickListener
            } else {
                selectSreen(2, false)
            }

            screenPopupWindow.show(ll_screen, context, 2)
            screenPopupWindow.setOnSelectLisenter(object : ScreenPopupWindow.OnSelectLisenter {
                override fun setOnDisMiss() {
                    iv_dowm_screen.setImageResource(R.mipmap.icon_search_down)
                }

                override fun selectDataMap(map: MutableMap<String, String>) {
                    // An empty condition map restores the default colour; any entry highlights the
                    // label in red.
                    tv_screen.setTextColor(resources.getColor(if (map.isEmpty()) R.color.txt_33 else R.color.title_red))
                    mPresenter?.setScreenCondition(map)
                }

            })
        }
        // Retry re-runs the search with the current field text.
        tv_again.setOnClickListener {
            toSearch(edt_search.text.toString())
        }
    }

    // Position 0 is city, 1 is course type and 2 is screen. All three popups are closed first.
    // Only the arrow at the given position turns red, and only when toDismiss is false; for
    // example, selectSreen(1, false) marks only iv_dowm_space.
    internal fun selectSreen(position: Int, toDismiss: Boolean) {
        screenPopupWindow.dismiss()
        courseTypePopupWindow.dismiss()
        cityAreaPopupWindow.dismiss()
        iv_dowm_city.setImageResource(if (position == 0 && !toDismiss) R.mipmap.icon_up_red else R.mipmap.icon_search_down)
        iv_dowm_space.setImageResource(if (position == 1 && !toDismiss) R.mipmap.icon_up_red else R.mipmap.icon_search_down)
        iv_dowm_screen.setImageResource(if (position == 2 && !toDismiss) R.mipmap.icon_up_red else R.mipmap.icon_search_down)
    }

    override fun getContentView(): View = relative_content

    override fun getNetWorkError(): View = ll_error_page

    override fun setCourseAdapter(courseAdapter: CourseAdapter) {
        rl_content.adapter = courseAdapter
    }

    override fun showDateType(recommend: Boolean) {
        // The flag is stored and the label is hidden; onScrolled decides later whether to show it.
        isRecommend = recommend
        tv_recommend.visibility = View.GONE
    }

    // Replaces the list contents in place, so the adapter built below and the tag click handler
    // read the same instance.
    override fun setHistoryRecord(data: MutableList<String>) {
        historyList.clear()
        historyList.addAll(data)

        // In timely mode the results are already showing, so the history panel stays hidden even
        // when terms exist.
        if (intent.getBooleanExtra("timely",false)){
            ll_search_history.visibility = View.GONE
        }else{
            ll_search_history.visibility =
                if (historyList.isEmpty()) View.GONE else View.VISIBLE
        }
        // A new adapter is set on each call, wrapping historyList. That is why clearing the list
        // and calling notifyDataChanged empties the tags.
        tf_course.adapter = object : TagAdapter<String>(historyList) {
            override fun getView(parent: FlowLayout?, position: Int, s: String): View {
                val tv = LayoutInflater.from(context)
                    .inflate(R.layout.tv, tf_course, false) as TextView
                tv.setTextColor(resources.getColor(R.color.txt_33))
                tv.text = s
                return tv
            }

        }
    }

    override fun clearHistory() {
        // Only hides the panel; the list itself is emptied in the clear dialog's confirm handler.
        ll_search_history.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases all three popups and then cancels any presenter requests still running.
        cityAreaPopupWindow.toDestory()
        courseTypePopupWindow.toDestory()
        screenPopupWindow.toDestory()
        mPresenter?.cancelAllRequest()
    }

    fun hideKeyBoard() {
        // 隐藏软键盘
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 2)
    }

    // These are built with the activity instance, so they exist before initView and initClick use
    // them, even though they are declared last.
    val cityAreaPopupWindow = CityAreaPopupWindow()
    val courseTypePopupWindow = CourseTypePopupWindow()
    val screenPopupWindow = ScreenPopupWindow()
}
