/*
 * Search entry screen: the user types a keyword, sees their recent searches as tappable tags, and
 * opens one of three result screens. On start it loads the logged-in user's history through
 * SearchModel into historyList and binds that list to a flow-layout TagAdapter. A TextWatcher
 * switches between the history panel and a panel of three destination rows that echo the typed
 * text. Clearing history asks for confirmation, calls the server and empties the same list, and
 * pending requests are cancelled in onDestroy.
 */
package com.norsaro.beauty.view.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.SpaceSearchNeedInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.customView.AlertDialogUtils
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.SearchModel
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_home_search.*

class HomeSearchActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_home_search
    }

    private val searchModel: SearchModel by lazy {
        SearchModel()
    }

    override fun bindPresenter() {

    }

    override fun initView() {
        super.initView()
        // The history load is asynchronous, so the tags appear only after the reply arrives, even
        // though the listeners below are set first.
        getRecentSearch()

        val edtSearch = findViewById<EditText>(R.id.edt_search)
        // Only the hint is taken from the "keyWord" extra, with an empty hint when it is absent,
        // so the box itself starts blank.
        edtSearch.hint = intent.getStringExtra("keyWord") ?: ""
        //设置标签点击事件
        tf_course.setOnTagClickListener { view, position, parent ->
            edt_search.setText(historyList[position])
            true
        }

        edt_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // isBlank treats whitespace-only input such as "  " as empty, so the history panel
                // comes back.
                if (s.isBlank()) {
                    ll_content.visibility = View.GONE
                    ll_search_history.visibility = if (historyList.size > 0) View.VISIBLE else View.GONE
                } else {
                    ll_search_history.visibility = View.GONE
                    ll_content.visibility = View.VISIBLE
                    // Typing "yoga" shows "yoga." in each of the three destination rows.
                    tv_course.text = "$s."
                    tv_online_course.text = "$s."
                    tv_space.text = "$s."
                }
            }
        })
        initClick()
    }

    private fun initClick() {
        title_right.click {
            finish()
        }

        tv_history_empty.setOnClickListener {
            AlertDialogUtils.show(context, getString(R.string.be_sure_to_delete_all_history)
                    , getString(R.string.txt_cancel)
                    , getString(R.string.confirm)
                    , View.OnClickListener { AlertDialogUtils.dismiss() }
                    , View.OnClickListener {
                AlertDialogUtils.dismiss()
                // The local list is cleared and the tags refreshed right away, before the server
                // replies; emptyHistory hides the panel only when its reply passes pretreatToast.
                emptyHistory()
                historyList.clear()
                tf_course.adapter?.notifyDataChanged()
            })
        }

        ll_course.click {
            hideKeyBoard()
            // Both list-style result screens receive the raw keyword plus "timely" set to true.
            startActivity(Intent(this, SearchActivity::class.java)
                    .putExtra("keyWord", edt_search.text.toString())
                    .putExtra("timely", true))
        }

        ll_online_course.click {
            hideKeyBoard()
            startActivity(Intent(this, SearchOnlineCourseActivity::class.java)
                    .putExtra("keyWord", edt_search.text.toString())
                    .putExtra("timely", true))
        }

        ll_space.click {
            hideKeyBoard()
            val cityName = MyApplication.selectCityName
            val cityCode = MyApplication.selectCityCode
            val result = edt_search.text.toString()
            // The space search gets the selected city and keyword packed into one
            // SpaceSearchNeedInfo, sent as a JSON string under "data" rather than as separate
            // extras.
            val data = SpaceSearchNeedInfo(null, cityName, cityCode, null, "", result, "", "", 1, null)
            val jsonStr = JSON.toJSON(data).toString()
            startActivity(Intent(this, SearchSpaceActivity::class.java)
                    .putExtra("data", jsonStr))
        }
    }

    // Shared by the tag listener, the TextWatcher, the adapter and the clear dialog; its contents
    // are replaced in place, never the list itself, so the adapter keeps seeing it.
    var historyList = ArrayList<String>()
    /**历史*/
    fun getRecentSearch() {
        // Guests make no request, so historyList stays empty.
        if (!MyApplication.getInstance().isLogined) return

        showLoading()
        // Parameters are an empty map; the user id is passed separately.
        searchModel.getRecentSearch(HashMap(), MyApplication.getInstance().loginUser.id, object : BaseCallBack<HttpResponse<List<String>>> {
            override fun networkerror() {
                dismissLoading()
            }

            override fun onCompleted() {
                dismissLoading()
            }

            override fun success(data: HttpResponse<List<String>>) {
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    setHistoryRecord(data.data)
                }
            }
        })
    }

    fun setHistoryRecord(data: List<String>) {
        historyList.clear()
        historyList.addAll(data)
        ll_search_history.visibility = if (historyList.isNotEmpty()) View.VISIBLE else View.GONE
        // A new adapter is built on each load, wrapping historyList directly.
        tf_course.adapter = object : TagAdapter<String>(historyList) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                // Inflated without attaching, since FlowLayout adds the returned view itself.
                val tv = LayoutInflater.from(context).inflate(R.layout.tv, tf_course, false) as TextView
                tv.setTextColor(resources.getColor(R.color.txt_33))
                tv.text = s
                return tv
            }
        }
    }

    /**清空搜索记录*/
    fun emptyHistory() {
        // Same login guard as the load: guests make no request.
        if (!MyApplication.getInstance().isLogined) return
        showLoading()
        searchModel.emptyHistory(HashMap(), object : BaseCallBack<HttpResponse<String>> {

            override fun networkerror() {
                dismissLoading()
            }

            override fun onCompleted() {
                dismissLoading()
            }

            override fun success(data: HttpResponse<String>) {
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    ll_search_history.visibility = View.GONE
                }
            }
        })
    }

    /**隐藏键盘*/
    fun hideKeyBoard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS leaves the keyboard open only if it was forced open explicitly.
        imm.hideSoftInputFromWindow(window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun onDestroy() {
        // Cancelling pending requests here stops further work on their replies once the screen
        // goes away.
        searchModel.cancelAllRequest()
        super.onDestroy()
    }
}
