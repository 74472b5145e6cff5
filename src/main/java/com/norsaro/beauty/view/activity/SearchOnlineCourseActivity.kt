/*
 * Drives a course search screen with three areas: a search box, a tag cloud of past searches, and
 * a paged result list. Loading data is left to the presenter, which only reaches this class once
 * setPresenter stores it. initView reads the "keyWord" and "timely" intent extras, wires the
 * listeners and asks for recent searches. It then either searches at once or focuses the input.
 * Every search goes through toSearch, which swaps history for results and calls getData. The
 * fields historyList, keyWord, isCreate and isRecommend are shared between these callbacks.
 */
package com.norsaro.beauty.view.activity

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.norsaro.beauty.R
import com.norsaro.beauty.contract.OnlineCourseSearchContract
import com.norsaro.beauty.customView.AlertDialogUtils
import com.norsaro.beauty.presenter.OnlineCourseSearchPresenter
import com.norsaro.beauty.utils.SoftKeyBoardListener
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.OnlineCourseAdapter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class SearchOnlineCourseActivity : BaseActivity(), OnlineCourseSearchContract.View {
    /**
     * Stays null until setPresenter runs, and every use goes through ?. so presenter calls are
     * skipped until then.
     */
    var mPresenter: OnlineCourseSearchContract.Presenter? = null
    /**
     * This same list instance is handed to the TagAdapter, so clearing it and calling
     * notifyDataChanged updates the tags on screen.
     */
    var historyList = ArrayList<String>()
    /**
     * Used as the search box hint, and as the fallback term when the box is blank on a search.
     */
    var keyWord: String = ""
    /**
     * When true, initView searches right away and setHistoryRecord keeps the history panel hidden.
     */
    var timely: Boolean = false
    /**
     * Starts true and becomes false after the first search or history load; keyBoardShow switches
     * back to input mode only once this is false.
     */
    var isCreate = true
    override fun setPresenter(presenter: OnlineCourseSearchContract.Presenter) {
        this.mPresenter = presenter
    }

    override fun bindPresenter() {
        OnlineCourseSearchPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_online_course_search
    }

    override fun initView() {

        // A missing extra gives an empty string, so blank-input fallbacks find nothing to use.
        keyWord = intent.getStringExtra("keyWord") ?: ""
        timely = intent.getBooleanExtra("timely", false)

        findViewById<EditText>(R.id.edt_search).hint = keyWord
        //初始化适配器
        mPresenter?.initCourseAdapter()
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rl_content).layoutManager =
            LinearLayoutManager(this)
        //上拉加载监听
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rl_content).addOnScrollListener(
            object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                // Loads the next page only when scrolling stops with the last item visible. For
                // example, with 20 items and last visible index 19, 19 >= 19 holds, so pullToLoad
                // runs on SCROLL_STATE_IDLE.
                override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val layoutManager =
                        recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItem =
                        layoutManager.findLastVisibleItemPosition()
                    // With an empty list the threshold is -1, and findLastVisibleItemPosition
                    // returns -1 when no view is shown, so an idle scroll event still calls
                    // pullToLoad.
                    val totalItemCount =
                        recyclerView.layoutManager!!.itemCount
                    if (lastVisibleItem >= totalItemCount - 1) {
                        if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                            mPresenter?.pullToLoad()
                        }
                    }
                }


                override fun onScrolled(
                    recyclerView: androidx.recyclerview.widget.RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    val layoutManager =
                        recyclerView.layoutManager as LinearLayoutManager
                    // The recommend label shows only for recommended data once the list has
                    // scrolled past the first row. For example, first visible position 3 with
                    // isRecommend true gives VISIBLE.
                    val pos = layoutManager.findFirstVisibleItemPosition()
                    findViewById<TextView>(R.id.tv_recommend).visibility =
                        if (isRecommend && pos != 0) View.VISIBLE else View.GONE
                }
            })
        findViewById<TagFlowLayout>(R.id.tf_course).setOnTagClickListener(object :
            TagFlowLayout.OnTagClickListener {
            // Copies the tapped history entry into the box, then searches with it; returning true
            // marks the tag click as handled.
            override fun onTagClick(view: View, position: Int, parent: FlowLayout?): Boolean {
                findViewById<EditText>(R.id.edt_search).setText(historyList[position])
                toSearch(findViewById<EditText>(R.id.edt_search).text.toString())
                return true
            }

        })
        //软键盘搜索按钮监听
        findViewById<EditText>(R.id.edt_search).setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                val key = findViewById<EditText>(R.id.edt_search).text.toString()
                // Blank or whitespace-only input falls back to keyWord. If keyWord is also blank
                // the search still runs with the blank text, unlike the iv_search button, which
                // shows a toast instead.
                if (TextUtils.isEmpty(key.trim())) {
                    if (keyWord.isNotBlank()) {
                        findViewById<EditText>(R.id.edt_search).setText(keyWord)
                    }
                }
                // The text is read again here so that a keyWord set just above is what gets
                // searched.
                toSearch(findViewById<EditText>(R.id.edt_search).text.toString())
                hideKeyBoard()
                return@setOnEditorActionListener true
            }
            false
        }

        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            // If history exists, the history panel is revealed. If none exists and a search has
            // already run, the screen returns to input mode: title_right shows, the back icon
            // hides and the results panel hides.
            override fun keyBoardShow(height: Int) {
                if (historyList.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_search_history).visibility =
                        View.VISIBLE
                } else {
                    if (!isCreate) {
                        findViewById<TextView>(R.id.title_right).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_search_result).visibility =
                            View.GONE
                    }
                }
            }

            // Only logs; nothing on screen changes when the keyboard hides.
            override fun keyBoardHide(height: Int) {
                //隐藏键盘
                Log.e("软键盘", "键盘隐藏 高度" + height)
            }
        })
        initClick()
        //设置最近搜索记录
        mPresenter?.getRecentSearch()
        // A timely launch fills the box and searches at once; otherwise the input gets focus and
        // the keyboard is requested.
        if (timely) {
            findViewById<EditText>(R.id.edt_search).setText(keyWord)
            toSearch(keyWord)
        } else {
            showSoftInput(true)
        }
    }

    /**
     * Showing focuses the box and sets the window's soft input mode to visible; hiding clears
     * focus and dismisses the keyboard through hideKeyBoard.
     */
    override fun showSoftInput(show: Boolean) {
        if (show) {
            findViewById<EditText>(R.id.edt_search).requestFocus()
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
            )
        } else {
            findViewById<EditText>(R.id.edt_search).clearFocus()
            hideKeyBoard()
        }
    }

    private fun toSearch(keyWord: String) {
        // showListView runs first so that the history panel and keyboard are gone before results
        // arrive. isCreate is then cleared so that later keyboard shows can restore input mode.
        showListView()
        isCreate = false
        mPresenter?.getData(keyWord)
    }

    override fun showListView() {
        // Switches to results mode: history and title_right hide, while the back icon and results
        // panel show.
        findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.GONE
        findViewById<TextView>(R.id.title_right).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_search_result).visibility = View.VISIBLE
        showSoftInput(false)
    }

    private fun initClick() {
        click(findViewById<TextView>(R.id.title_right)) {
            mPresenter?.judgeListSize()
        }
        click(findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
        findViewById<TextView>(R.id.tv_history_empty).setOnClickListener {
            // The first callback is the cancel action, which only dismisses. The second, confirm,
            // dismisses, asks the presenter to empty the history, clears the shared list and
            // refreshes the tags. The adapter is null, and the refresh skipped, if
            // setHistoryRecord never ran.
            AlertDialogUtils.show(
                context,
                getString(R.string.be_sure_to_delete_all_history) + "？",
                getString(R.string.txt_cancel),
                getString(R.string.confirm), {
                    AlertDialogUtils.dismiss()
                }, {
                    AlertDialogUtils.dismiss()
                    mPresenter?.emptyHistory()
                    historyList.clear()
                    findViewById<TagFlowLayout>(R.id.tf_course).adapter?.notifyDataChanged()
                })
        }

        findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            // isNullOrBlank treats whitespace-only text as empty, so "  " takes the keyWord
            // fallback or the toast.
            if (!findViewById<EditText>(R.id.edt_search).text.isNullOrBlank()) {

                toSearch(findViewById<EditText>(R.id.edt_search).text.toString())
            } else {
                if (keyWord.isNotBlank()) {
                    findViewById<EditText>(R.id.edt_search).setText(keyWord)
                    toSearch(findViewById<EditText>(R.id.edt_search).text.toString())
                } else {
                    showToast(getString(R.string.please_enter_content))
                }
            }
        }
        // Retries with whatever the box holds now, including blank text.
        findViewById<TextView>(R.id.tv_again).setOnClickListener {
            toSearch(findViewById<EditText>(R.id.edt_search).text.toString())
        }

    }

    /**
     * Set by showDateType and read in onScrolled to decide whether the recommend label may appear.
     */
    var isRecommend = false
    override fun showDateType(recommend: Boolean){
        isRecommend = recommend
        // The label is always hidden here; onScrolled shows it later once the list moves past the
        // first row.
        findViewById<TextView>(R.id.tv_recommend).visibility =
            View.GONE
    }

    override fun setCourseAdapter(courseAdapter: OnlineCourseAdapter) {
        findViewById<androidx.recyclerview.widget.RecyclerView>(
            R.id.rl_content
        ).adapter = courseAdapter
    }

    override fun setHistoryRecord(data: List<String>) {
        // Receiving history counts as leaving the first-open state, the same as a search does.
        isCreate = false
        historyList.clear()
        historyList.addAll(data)
        // Reads the timely extra again rather than the field; both come from the same intent
        // extra. This keeps the history panel from covering results on a timely launch.
        if (intent.getBooleanExtra("timely", false)) {
            findViewById<LinearLayout>(R.id.ll_search_history).visibility =
                View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_search_history).visibility =
                if (historyList.isNotEmpty()) View.VISIBLE else View.GONE
        }
        // A new adapter is built on each call, wrapping historyList itself, not a copy.
        findViewById<TagFlowLayout>(R.id.tf_course).adapter =
            object : TagAdapter<String>(historyList) {
                override fun getView(parent: FlowLayout, position: Int, s: String): View {
                    // Inflating with attachToRoot false applies the parent's layout params, while
                    // the TagFlowLayout adds the view itself.
                    val tv = LayoutInflater.from(context)
                        .inflate(
                            R.layout.tv,
                            findViewById<TagFlowLayout>(R.id.tf_course),
                            false
                        ) as TextView
                    tv.setTextColor(resources.getColor(R.color.txt_33))
                    tv.text = s
                    return tv
                }
            }
    }

    override fun clearHistory() {
        // Only hides the panel; the list itself is cleared in the delete dialog's confirm
        // callback.
        findViewById<LinearLayout>(R.id.ll_search_history).visibility = View.GONE
    }

    override fun getContentView(): View = findViewById<RelativeLayout>(R.id.relative_content)
    override fun getNetWorkError(): View = findViewById<LinearLayout>(R.id.ll_error_page)

    override fun onDestroy() {
        // Pending presenter requests are cancelled after the base class's onDestroy has run.
        super.onDestroy()
        mPresenter?.cancelAllRequest()
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyBoard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
        )
    }
}
