/*
 * Runs a space search screen in one of two modes picked by the "isOnlyTxt" extra. Text-only mode
 * shows the history panel and finishes with result code 1002 carrying the keyword. Full mode shows
 * the city, space-type, filter and date controls over a paged result list, and hands every query
 * and filter to mPresenter. Date and time picking runs in a local HTML page inside webView, whose
 * JavaScriptApp callbacks post messages to handler. handler then updates the label and the
 * presenter. recordStartTime and recordEndTime carry a chosen time range from the time page to the
 * date page and on to the presenter.
 */
package com.norsaro.beauty.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.SpaceSearchNeedInfo
import com.norsaro.beauty.contract.SearchSpaceContract
import com.norsaro.beauty.customView.AlertDialogUtils
import com.norsaro.beauty.customView.CityAreaPopupWindow
import com.norsaro.beauty.customView.CourseTypePopupWindow
import com.norsaro.beauty.customView.ScreenPopupWindow
import com.norsaro.beauty.presenter.SearchSpacePresenter
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.DateTimeUtil
import com.norsaro.beauty.utils.ResourcesUtil
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.SpaceAdapter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_search_space.*

class SearchSpaceActivity : BaseActivity(), SearchSpaceContract.View {

    // Read from the intent in initView. In text-only mode, confirming a keyword finishes the
    // activity with a result instead of running a search.
    var isOnlyTxt = false
    // Set only by showDateType. While false, onScrolled keeps tv_recommend hidden whatever the
    // scroll position.
    var isRecommend = false
    // Nullable, and every call goes through ?., so presenter calls do nothing until setPresenter
    // has run.
    var mPresenter: SearchSpaceContract.Presenter? = null
    override fun setPresenter(presenter: SearchSpaceContract.Presenter) {
        mPresenter = presenter
    }

    // Only builds a SearchSpacePresenter with this view. mPresenter is filled in only through
    // setPresenter.
    override fun bindPresenter() {
        SearchSpacePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_space
    }

    // Parsed from the "data" extra and left null when that extra is blank. The city, space-type
    // and time handlers all branch on whether it exists.
    var parseObject: SpaceSearchNeedInfo? = null
    // Backs the history tag adapter. Tag clicks index it by position, so it must stay in the same
    // order as the shown tags.
    var historyList = ArrayList<String>()
    // Built in initView and passed to the space-type popup. For example, spaceType.path "/a/b"
    // with cateId 7 gives "a/b/7", and path "/" gives "7".
    var path = ""
    // The keyword passed in by the caller. The search button falls back to it when the input box
    // is blank.
    var keyWord = ""
    override fun initView() {
        val result = intent.getStringExtra("data")
        val keyWorld = intent.getStringExtra("keyWord")
        keyWord = keyWorld ?: ""
        edt_search.setText(keyWord)
        // Without a "data" extra, parseObject stays null and full mode later starts with
        // getData("").
        if (!result.isNullOrBlank()) {
            parseObject = JSONObject.parseObject(result, SpaceSearchNeedInfo::class.java)
            parseObject!!.run {
                // timeType 1 means a start–end time range. Any other value shows a single date
                // string, with its two marker characters replaced by "/".
                if (timeType == 1) {
                    tv_search_time.text = "$startTime-$endTime"
                    // The placeholder replaces the range text when either end is blank, so no
                    // half-empty "x-" label is shown.
                    if (startTime.isNullOrBlank() || endTime.isNullOrBlank()) {
                        tv_search_time.text = getString(R.string.select_time)
                        tv_search_time.setTextColor(resources.getColor(R.color.bg_A0A0A0))
                    }
                } else {
                    tv_search_time.text = time?.replace("月", "/")?.replace("日", "/")
                    if (time.isNullOrBlank()) {
                        tv_search_time.text = getString(R.string.select_time)
                        tv_search_time.setTextColor(resources.getColor(R.color.bg_A0A0A0))
                    }
                }
                // A parsed name overrides the keyWord text that was put into the box a few lines
                // above.
                if (!name.isNullOrBlank()) {
                    edt_search.setText(name)
                } else {
                    edt_search.hint = getString(R.string.input_space_name)
                }
                // Only a named spaceType is shown. It is highlighted and seeds path for the type
                // popup.
                if (spaceType != null && spaceType.name.isNotEmpty()) {
                    tv_space.text = spaceType.name
                    tv_space.setTextColor(ResourcesUtil.getColor(R.color.title_red))
                    path = if (spaceType.path == "/") parseObject?.cateId.toString() else spaceType.path.substring(1, spaceType.path.length) + "/" + parseObject?.cateId.toString()
                }
            }
        }
        isOnlyTxt = intent.getBooleanExtra("isOnlyTxt", false)
        // Text-only mode hides the back arrow, the time selector and the results, and shows the
        // history panel.
        if (isOnlyTxt) {
            iv_back.visibility = View.GONE
            title_right.visibility = View.VISIBLE
            ll_select_time.visibility = View.GONE
            ll_search_result.visibility = View.GONE
            ll_search_history.visibility = View.VISIBLE
        } else {
            iv_back.visibility = View.VISIBLE
            title_right.visibility = View.GONE
            ll_select_time.visibility = View.VISIBLE
            ll_search_result.visibility = View.VISIBLE
            ll_search_history.visibility = View.GONE
        }
        // With parsed info, the adapter is set up for the time type first, and then the info is
        // handed over. Text-only mode issues no search.
        if (!isOnlyTxt) {
            if (parseObject == null) {
                mPresenter?.getData("")
            } else {
                mPresenter?.initSpaceAdapter(parseObject!!.timeType)
                mPresenter?.setSpaceSearchInfo(parseObject!!)
            }
        }
        // Fetched in both modes. The data arrives through setHistoryRecord.
        mPresenter?.getRecentSearch()
        rl_content.layoutManager = LinearLayoutManager(this)
        rl_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // Loads the next page once scrolling stops with the last item visible. With 20
                // items, last index 19 ≥ 19 triggers it. With an empty list, NO_POSITION (-1) ≥ -1
                // also triggers it.
                if (lastVisibleItemPosition >= recyclerView.layoutManager!!.itemCount - 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mPresenter?.pullToLoad()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // findFirstVisibleItemPosition counts partly visible rows, so the banner hides as
                // soon as row 0 shows at all.
                val firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                tv_recommend.visibility = if (!isRecommend || firstCompletelyVisibleItemPosition == 0) View.GONE else View.VISIBLE

            }

        })

        tf_course.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            // Fills the box with the tapped entry. Text-only mode returns it at once, and full
            // mode searches with it.
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                edt_search.setText(historyList[position])
                if (isOnlyTxt) {
                    setResult(1002, Intent().putExtra("keyWord", edt_search.text.toString()))
                    this@SearchSpaceActivity.finish()
                } else {
                    toSearch(edt_search.text.toString())
                }
                return true
            }
        })
        edt_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search IME action is handled. Other actions return false so the default
                // handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    val content = edt_search.text.toString()
                    val text = content.trim()
                    if (isOnlyTxt) {
                        setResult(1002, Intent().putExtra("keyWord", text))
                        this@SearchSpaceActivity.finish()
                    } else {
                        toSearch(text)
                    }
                    hideKeyBoard()
                    return true
                }
                return false
            }

        })
        edt_search.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Gaining focus switches to the history-editing layout. Losing focus changes
                // nothing here, and showListView restores the result layout.
                if (hasFocus) {
                    if (historyList.isNotEmpty()) ll_search_history.visibility = View.VISIBLE
                    title_right.visibility = View.VISIBLE
                    ll_select_time.visibility = View.GONE
                    iv_back.visibility = View.GONE
                    ll_search_result.visibility = View.GONE
                }

            }

        }
        // The WebView must be configured before initClick lets ll_select_time load pages into it.
        initWebView()
        initClick()

        if (isOnlyTxt) {
            showSoftInput(true)
        }

        // The city selector is hidden when no city is selected in the app, or when the parsed
        // cityCode equals "14168".
        var selectCityCode = MyApplication.selectCityCode
        if (selectCityCode.isNullOrEmpty()) {
            ll_city.visibility = View.GONE
        } else {
            if (parseObject != null && "14168" == parseObject?.cityCode) {
                ll_city.visibility = View.GONE
            } else {
                ll_city.visibility = View.VISIBLE
            }
        }
    }

    // Showing requests focus and asks for the soft input through the window mode. Hiding clears
    // focus and then dismisses the keyboard.
    override fun showSoftInput(show: Boolean) {
        if (show) {
            edt_search.requestFocus()
            this@SearchSpaceActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        } else {
            edt_search.clearFocus()
            hideKeyBoard()
        }
    }

    // Switches to the results layout, which also hides the keyboard, before asking the presenter
    // for data.
    private fun toSearch(keyWord: String) {
        showListView()
        mPresenter?.getData(keyWord)
    }

    override fun showListView() {
        ll_search_history.visibility = View.GONE
        title_right.visibility = View.GONE
        iv_back.visibility = View.VISIBLE
        ll_search_result.visibility = View.VISIBLE
        ll_select_time.visibility = View.VISIBLE
        showSoftInput(false)
    }

    // The three popups are created once with the activity, reused on every tap, and released in
    // onDestroy.
    val cityAreaPopupWindow = CityAreaPopupWindow()
    val courseTypePopupWindow = CourseTypePopupWindow()
    val screenPopupWindow = ScreenPopupWindow()
    private fun initClick() {
        // What the right title button does depends on the presenter's judgeListSize.
        title_right.click {
            mPresenter?.judgeListSize()
        }
        iv_back.click {
            this@SearchSpaceActivity.finish()
        }
        tv_history_empty.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the confirm button clears history, both in the presenter and in the local
                // list.
                AlertDialogUtils.show(context, getString(R.string.be_sure_to_delete_all_history) + "？", getString(R.string.txt_cancel), getString(R.string.confirm), View.OnClickListener {
                    AlertDialogUtils.dismiss()
                }, View.OnClickListener {
                    AlertDialogUtils.dismiss()
                    mPresenter?.emptyHistory()
                    historyList.clear()
                })
            }

        })

        iv_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isOnlyTxt) {
                    // In text-only mode, the result is the typed text. If the box is blank it is
                    // keyWord, and if both are blank it is a fixed prompt string. Unlike the IME
                    // path, the text is not trimmed here.
                    setResult(1002, Intent().putExtra("keyWord", if (edt_search.text.isNullOrBlank()) {
                        if (keyWord.isBlank()) "请输入内容" else keyWord
                    } else edt_search.text.toString()))
                    this@SearchSpaceActivity.finish()
                    return
                }
                toSearch(edt_search.text.toString())

            }
        })
        ll_city.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // A tap while the popup is open acts as a toggle: it closes the popup and resets
                // all arrows.
                if (cityAreaPopupWindow.popupWindow != null && cityAreaPopupWindow.popupWindow!!.isShowing) {
                    cityAreaPopupWindow.dismiss()
                    selectSreen(0, true)
                    return
                }
                selectSreen(0, false)
                // The code comes from the parsed cityCode when present. It is empty when only a
                // parsed city name exists, and otherwise it is the app-wide selection, also when
                // parseObject is null.
                var cityCode = if (parseObject != null && !parseObject?.cityCode.isNullOrBlank()) {
                    parseObject?.cityCode ?: ""
                } else if (parseObject != null && !parseObject?.city.isNullOrBlank()){""} else MyApplication.selectCityCode

                // The name is used when no code is known. For example, cityCode "" and city "X"
                // give code "" and name "X". With parseObject null, both come from MyApplication.
                var cityName = if (parseObject != null && parseObject?.cityCode.isNullOrBlank() && !parseObject?.city.isNullOrBlank()) {
                    parseObject?.city ?: ""
                } else if (parseObject?.cityCode.isNullOrBlank()) MyApplication.selectCityName else ""

                cityAreaPopupWindow.show(ll_city, context, cityCode, cityName)
                // The listener is replaced on every opening. A business choice sends an id to the
                // presenter, and "all" for an area sends the area code.
                cityAreaPopupWindow.setOnSelectLisenter(object : CityAreaPopupWindow.OnSelectLisenter {
                    override fun setOnDisMiss() {
                        iv_dowm_city.setImageResource(R.mipmap.icon_search_down)
                    }

                    override fun selectItem(locationBusinessName: String, locationBusinessId: String) {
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
        })

        ll_space.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same toggle rule as the city popup. This popup is anchored on ll_screen and
                // receives path plus the parsed city name, or "" if there is none.
                if (courseTypePopupWindow.popupWindow != null && courseTypePopupWindow.popupWindow!!.isShowing) {
                    courseTypePopupWindow.dismiss()
                    selectSreen(1, true)
                    return
                }
                selectSreen(1, false)
                courseTypePopupWindow.show(ll_screen, context, 1, path, if (parseObject != null && !parseObject!!.city.isNullOrBlank()) {
                    parseObject!!.city
                } else "", true)
                courseTypePopupWindow.setOnSelectLisenter(object : CourseTypePopupWindow.OnSelectLisenter {
                    override fun setOnDisMiss() {
                        iv_dowm_space.setImageResource(R.mipmap.icon_search_down)
                    }

                    override fun selectItem(name: String, taiwanName: String, englishName: String, spaceTypeId: String) {
                        mPresenter?.setSpaceAndTypeId(spaceTypeId)
                        // CommonUtils.getLanguageData picks which of the three names to display.
                        tv_space.text = CommonUtils.getLanguageData(name, taiwanName, englishName)

                        tv_space.setTextColor(resources.getColor(R.color.title_red))
                    }
                })
            }
        })

        tv_again.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry on the error page repeats the search with the current box text.
                toSearch(edt_search.text.toString())
            }
        })
        ll_screen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (screenPopupWindow.popupWindow != null && screenPopupWindow.popupWindow!!.isShowing) {
                    screenPopupWindow.dismiss()
                    selectSreen(2, true)
                    return
                }
                selectSreen(2, false)
                screenPopupWindow.show(ll_screen, context, 1)
                screenPopupWindow.setOnSelectLisenter(object : ScreenPopupWindow.OnSelectLisenter {
                    override fun setOnDisMiss() {
                        iv_dowm_screen.setImageResource(R.mipmap.icon_search_down)
                    }

                    override fun selectDataMap(map: MutableMap<String, String>) {
                        // An empty filter map puts the label back to the normal colour. Any entry
                        // highlights it.
                        tv_screen.setTextColor(if (map.isEmpty()) resources.getColor(R.color.txt_33) else resources.getColor(R.color.title_red))
                        mPresenter?.setScreenCondition(map)
                    }
                })
            }
        })

        ll_select_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Position 4 matches no arrow, so this closes every popup and resets all three
                // arrows.
                selectSreen(4, true)
                // Time-range mode opens the time page first. After a range comes back, handler
                // loads the date page. Other modes go straight to the date page.
                if (parseObject != null && parseObject?.timeType == 1) {
                    webView.loadUrl("file:///android_asset/www/chooseTime.html?terminal=android")
                    time_picker.visibility = View.VISIBLE
                } else {
                    webView.loadUrl("file:///android_asset/www/chooseDate.html?terminal=android")
                    time_picker.visibility = View.VISIBLE
                }
            }
        })

        time_picker.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the overlay closes the picker without changing any selection.
                time_picker.visibility = View.GONE
            }

        })
    }

    // Dismisses all popups, then points up only the arrow at position, and only when toDismiss is
    // false. For example, (1, false) raises only the space arrow, and (1, true) lowers all three.
    fun selectSreen(position: Int, toDismiss: Boolean) {
        screenPopupWindow.dismiss()
        courseTypePopupWindow.dismiss()
        cityAreaPopupWindow.dismiss()
        iv_dowm_city.setImageResource(if (position == 0 && !toDismiss) R.mipmap.icon_up_red else R.mipmap.icon_search_down)
        iv_dowm_space.setImageResource(if (position == 1 && !toDismiss) R.mipmap.icon_up_red else R.mipmap.icon_search_down)
        iv_dowm_screen.setImageResource(if (position == 2 && !toDismiss) R.mipmap.icon_up_red else R.mipmap.icon_search_down)
    }

    // Hides the banner until the next scroll re-evaluates it against the new flag.
    override fun showDateType(recommend: Boolean) {
        isRecommend = recommend
        tv_recommend.visibility = View.GONE
    }

    override fun setSpaceAdapter(spaceAdapter: SpaceAdapter) {
        rl_content.adapter = spaceAdapter
    }

    // Copies the data into historyList and builds a new adapter, so the tags always match the list
    // that clicks index into.
    override fun setHistoryRecord(data: MutableList<String>) {
        historyList.clear()
        historyList.addAll(data)
        val mAdapter = object : TagAdapter<String>(historyList) {
            override fun getView(parent: FlowLayout?, position: Int, s: String): View {
                val view = LayoutInflater.from(context).inflate(R.layout.tv, tf_course, false) as TextView
                view.setTextColor(resources.getColor(R.color.txt_33))
                view.text = s
                return view
            }

        }
        tf_course.adapter = mAdapter

    }

    // Only hides the panel. The list contents are cleared by the dialog handler.
    override fun clearHistory() {
        ll_search_history.visibility = View.GONE
    }

    override fun getContentView(): View {
        return relative_content
    }

    override fun getNetWorkError(): View {
        return ll_error_page
    }

    // Pending messages are removed first, so a late picker callback cannot touch the WebView after
    // it is destroyed. The bridge is also removed before the WebView is destroyed.
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        webView.removeJavascriptInterface("app")
        webView.stopLoading()
        webView.destroy()
        super.onDestroy()
        cityAreaPopupWindow.toDestory()
        courseTypePopupWindow.toDestory()
        screenPopupWindow.toDestory()
        mPresenter?.cancelAllRequest()

    }

    // Uses the decor view's window token, so the keyboard hides whichever view has focus.
    fun hideKeyBoard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this.window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun initWebView() {
        val ws = webView.settings
        ws.setSavePassword(false)
        ws.saveFormData = false
        ws.domStorageEnabled = true
        ws.javaScriptEnabled = true
        ws.useWideViewPort = true
        ws.loadWithOverviewMode = true
        ws.javaScriptEnabled = true
        //不需要用户手势就可以播放音频和视频
        ws.mediaPlaybackRequiresUserGesture = false
        ws.setSupportZoom(false)
        ws.useWideViewPort = true
        ws.allowFileAccess = true
        ws.javaScriptEnabled = true
        ws.setSupportZoom(false)
        ws.pluginState = WebSettings.PluginState.ON
        ws.cacheMode = WebSettings.LOAD_NO_CACHE
        if (Build.VERSION.SDK_INT >= 17) {
            ws.mediaPlaybackRequiresUserGesture = false
        }
        // After any page loads, a recorded time range is pushed into it through appSendDate. This
        // is how the date page learns the range chosen on the time page.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(p0: WebView?, p1: String?) {
                super.onPageFinished(p0, p1)
                if (recordStartTime.isNotBlank()) {
                    webView.loadUrl("javascript:appSendDate(\"" + recordStartTime + "\",\"" + recordEndTime + "\")")
                }
            }
        }
        // Page scripts reach JavaScriptApp under the name "app". onDestroy removes it by the same
        // name.
        webView.addJavascriptInterface(JavaScriptApp(), "app")

    }

    // Called from page JavaScript, off the main thread, so each method only packs data into a
    // handler message. Codes: 1 for dates, 2 for a time range, 3 to close.
    inner class JavaScriptApp {
        @JavascriptInterface
        fun getSpaceDate(dates: Array<String>) {
            // Each item is formatted through DateTimeUtil.getTime with "yyyy/MM/dd" and joined by
            // commas, with the trailing comma dropped. An empty array gives "".
            val stringBuffer = StringBuffer()
            for (item in dates) {
                stringBuffer.append("${DateTimeUtil.getTime(item, "yyyy/MM/dd")},")
            }
            val message = handler.obtainMessage()
            val mMap = HashMap<String, String>()
            mMap["dates"] = if (stringBuffer.isNotEmpty()) stringBuffer.substring(0, stringBuffer.length - 1) else ""
            message.obj = mMap
            message.what = 1
            handler.sendMessage(message)
        }


        @JavascriptInterface
        fun getSpaceTime(times: Array<String>) {
            // Anything other than exactly a start and an end is ignored, and no message is sent.
            if (times.size == 2) {
                val message = handler.obtainMessage()
                val mMap = HashMap<String, String>()
                mMap["startTime"] = times[0]
                mMap["endTime"] = times[1]
                message.obj = mMap
                message.what = 2
                handler.sendMessage(message)
            }
        }

        @JavascriptInterface
        fun closeView() {
            // Only hides the picker overlay through message 3.
            handler.sendEmptyMessage(3)
        }
    }

    // Filled by message 2 and read by onPageFinished and message 1. Nothing shown here clears
    // them, so a chosen range stays in effect for later date picks.
    var recordStartTime = ""
    var recordEndTime = ""
    // Created while the activity is constructed, so messages run on that thread's looper, where
    // views may be touched.
    val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val mMap = msg.obj as HashMap<String, String>
                // The presenter always receives the recorded range together with the chosen dates,
                // and the range may be empty.
                mPresenter?.setDates(recordStartTime, recordEndTime, mMap["dates"] ?: "")
                time_picker.visibility = View.GONE
                // Without a time range, the label lists the dates reformatted as MM/dd and joined
                // by commas. With a range, the label shows start-end instead.
                if (recordStartTime.isBlank()) {
                    val dates = mMap["dates"]!!.split(",")
                    val stringBuffer = StringBuffer()
                    for (item in dates) {
                        stringBuffer.append(DateTimeUtil.getDateTime(item, "MM/dd"))
                        stringBuffer.append(",")
                    }
                    tv_search_time.text = stringBuffer.substring(0, stringBuffer.length - 1)
                } else {
                    tv_search_time.text = recordStartTime + "-" + recordEndTime
                }
                tv_search_time.setTextColor(resources.getColor(R.color.txt_33))

            } else if (msg.what == 2) {
                // Stores the range and opens the date page. Its onPageFinished sends the range
                // back into that page.
                val mMap = msg.obj as HashMap<String, String>
                recordStartTime = mMap["startTime"] ?: ""
                recordEndTime = mMap["endTime"] ?: ""
                webView.loadUrl("file:///android_asset/www/chooseDate.html?terminal=android")
            } else if (msg.what == 3) {
                // Closes the overlay after the page's own close request.
                time_picker.visibility = View.GONE
            }
        }
    }
}
