/*
 * Entry screen for search. It lists recent searches and popular keywords as tag clouds and hands
 * the chosen keyword to HomeAllSearchActivity. bindPresenter builds a HomeSearchPresenter with
 * this view, and mPresenter is filled only through setPresenter. initData asks the presenter for
 * recent searches and for popular keywords for the selected city. Results come back through
 * getRecentSearch, getPopularKeyWordAppList and clearHistory, which refill the backing lists.
 * Every way of searching (the keyboard search action, a history tag, a popular tag) goes through
 * startAllSearch.
 */
package com.norsaro.beauty.view.activity.home

import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.home.PopularKeyWordAppListBean
import com.norsaro.beauty.contract.home.HomeSearchContract
import com.norsaro.beauty.customView.AlertDialogUtils
import com.norsaro.beauty.presenter.home.HomeSearchPresenter
import com.norsaro.beauty.utils.KeyBoardUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_new_home_search.*

class HomeSearchActivity : BaseActivity(), HomeSearchContract.View {
    // Stays null until setPresenter runs. Every call uses ?., so calls made before then are
    // skipped.
    var mPresenter: HomeSearchContract.Presenter? = null
    // Wraps historyList itself, so the list is changed in place and notifyDataChanged must follow
    // each change.
    var tagAdapter: TagAdapter<String>? = null
    var historyList: ArrayList<String> = arrayListOf()
    // Holds only the keyword strings. A tapped tag's position indexes this list.
    var popularHistoryList: ArrayList<String> = arrayListOf()

    override fun getLayoutId() = R.layout.activity_new_home_search

    override fun setPresenter(presenter: HomeSearchContract.Presenter) {
        mPresenter = presenter
    }

    override fun bindPresenter() {
        HomeSearchPresenter(this)
    }

    override fun initView() {
        super.initView()
        initClick()
    }

    // Closes the keyboard before leaving and finishes this screen, so the results screen replaces
    // it rather than stacking on top.
    private fun startAllSearch(keyWord: String) {
        KeyBoardUtils.closeKeybord(edt_search, context)
        startActivity(Intent(context, HomeAllSearchActivity::class.java).putExtra("keyWord", keyWord))
        finish()
    }

    override fun initData() {
        super.initData()
        // The incoming keyword is shown only as a hint, not as text. An empty field therefore
        // still triggers the blank-content toast on search.
        val keyWord = intent.getStringExtra("keyWord")
        if (!keyWord.isNullOrBlank()) {
            edt_search.hint = keyWord
        }

        tagAdapter = object : TagAdapter<String>(historyList) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                // The inflated root is cast to TextView, so R.layout.tv must have a TextView as
                // its root or this throws ClassCastException.
                return LayoutInflater.from(context).inflate(R.layout.tv, tf_course, false) //每个标签项是一个 TextView
                    .apply {
                        (this as TextView).apply {
                            setTextColor(this@HomeSearchActivity.resources.getColor(R.color.txt_33))
                            text = t
                        }
                    }
            }
        }

        tf_course.adapter = tagAdapter

        mPresenter?.getRecentSearch()

        val cityName = MyApplication.selectCityName
        mPresenter?.getPopularKeyWordAppList(cityName)
    }

    private fun initClick() {
        title_right.click {
            finish()
        }

        //搜索监听
        edt_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is handled. Returning false reports the event as not
                // consumed, even after a search starts.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // isBlank treats whitespace-only input as empty.
                    if (edt_search.text.toString().isBlank()) {
                        showToast(getString(R.string.no_search_content))
                    } else {
                        startAllSearch(edt_search.text.toString())
                    }
                }
                return false
            }
        })

        //清空搜索记录
        tv_history_empty.setOnClickListener {
            // Cancel only dismisses. Confirm dismisses and then asks the presenter to clear, and
            // the local list empties only when the presenter calls clearHistory back.
            AlertDialogUtils.show(
                context,
                getString(R.string.be_sure_to_delete_all_history),
                getString(R.string.txt_cancel),
                getString(R.string.confirm),
                object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        AlertDialogUtils.dismiss()
                    }
                },
                object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        AlertDialogUtils.dismiss()
                        mPresenter?.clearHistory()
                    }
                }
            )
        }

        //点击搜索记录
        tf_course.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener{
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // Blank stored entries show a toast instead of launching an empty search.
                if (historyList[position].isNullOrBlank()) {
                    showToast(getString(R.string.no_search_content))
                } else {
                    startAllSearch(historyList[position])
                }
                // Returns true to mark the tag click as consumed.
                return true
            }
        })

        //点击热门搜索
        rv_popular_search.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                if (popularHistoryList[position].isNullOrBlank()) {
                    showToast(getString(R.string.no_search_content))
                } else {
                    startAllSearch(popularHistoryList[position])
                }
                return true
            }

        })
    }

    private fun showKeybord(keyWord: String) {
        edt_search.setText(keyWord)
        KeyBoardUtils.openKeybord(edt_search, context)
        edt_search.isFocusable = true
        edt_search.isFocusableInTouchMode = true
        edt_search.requestFocus()
    }

    // Replaces the contents in place so tagAdapter keeps the same list. An empty result shows
    // tv_no_history.
    override fun getRecentSearch(data: MutableList<String>) {
        historyList.clear()
        historyList.addAll(data)
        tv_no_history.visibility = if (historyList.isNotEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        tagAdapter?.notifyDataChanged()
    }

    // Keeps only each bean's keyWord. A new adapter is set on every call, so no notify is needed
    // for this cloud.
    override fun getPopularKeyWordAppList(data: MutableList<PopularKeyWordAppListBean>) {
        popularHistoryList.clear()
        data.forEach {
            popularHistoryList.add(it.keyWord)
        }
        rv_popular_search.adapter = object : TagAdapter<String>(popularHistoryList) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                return LayoutInflater.from(context).inflate(R.layout.tv, tf_course, false)
                    .apply {
                        (this as TextView).apply {
                            setTextColor(this@HomeSearchActivity.resources.getColor(R.color.txt_33))
                            text = t
                        }
                    }
            }
        }
    }

    // Resets the local view without a new query: the list empties, the cloud redraws, and the
    // empty-history label shows.
    override fun clearHistory() {
        historyList.clear()
        tagAdapter?.notifyDataChanged()
        tv_no_history.visibility = View.VISIBLE
    }


    override fun onDestroy() {
        // Asks the presenter to cancel outstanding requests before the views are torn down.
        mPresenter?.cancelAllRequest()
        KeyBoardUtils.closeKeybord(edt_search, context)
        super.onDestroy()

    }

}
