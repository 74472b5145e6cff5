/*
 * Lists the online courses of one type in a RecyclerView and hands loading to an
 * OnLineListContract presenter. initView sets the title from a locale-specific intent extra and
 * derives path from the "path" and "typeId" extras. It then passes both to the presenter and asks
 * it to build the adapter, which comes back through setCourseAdapter. Pull-to-refresh calls
 * getData, and reaching the end of the list while idle calls pullToLoad. The presenter reports
 * back through refresh and the three views returned below.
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
import com.norsaro.beauty.contract.OnLineListContract
import com.norsaro.beauty.presenter.OnLineListPresenter
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.OnlineCourseAdapter

class OnLineListActivity : BaseActivity(),OnLineListContract.View{
    override fun getLayoutId(): Int {
        return R.layout.activity_on_line_list
    }

    /**
     * Assigned only through setPresenter; every call below uses ?. so nothing is sent while it is
     * null.
     */
    var mPresenter: OnLineListContract.Presenter? = null
    override fun setPresenter(presenter: OnLineListContract.Presenter) {
        this.mPresenter = presenter
    }

    override fun setCourseAdapter(courseAdapter: OnlineCourseAdapter) {
        findViewById<RecyclerView>(R.id.rl_content).adapter = courseAdapter
    }

    override fun bindPresenter() {
        // The created presenter is not kept here; mPresenter is set only when setPresenter is
        // called.
        OnLineListPresenter(this)
    }

    var typeId = ""
    var path = ""
    override fun initView() {
         // Locale "zhCN" reads the "title" extra, "zhTW" reads "Twtitle", and any other value
         // reads "Entitle".
         if (MyApplication.getInstance().getLocal() == "zhCN"){
            findViewById<TextView>(R.id.title_toolbar).text  = intent.getStringExtra("title")
        }else  if (MyApplication.getInstance().getLocal() == "zhTW"){
             findViewById<TextView>(R.id.title_toolbar).text  = intent.getStringExtra("Twtitle")
         }else{
             findViewById<TextView>(R.id.title_toolbar).text  = intent.getStringExtra("Entitle")
         }
        // Throws if the intent has no "typeId" extra.
        typeId = intent.getStringExtra("typeId")!!

        // path stays empty when there is no "path" extra. A "/" path becomes just the typeId;
        // otherwise the leading character is dropped and typeId appended, so "/a/b" with typeId
        // "7" gives "a/b/7". An empty "path" extra makes substring throw.
        val p = intent.getStringExtra("path")
        p?.apply {
            path = if (p == "/"){
                typeId.toString()
            } else{
                val tempPath = p.substring(1, p.length)
                "$tempPath/$typeId"
            }
        }


        findViewById<RecyclerView>(R.id.rl_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rl_content).addOnScrollListener(object:
            RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
                val linearLayoutManager: LinearLayoutManager =
                    layoutManager as LinearLayoutManager
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more when the last visible position reaches the last index: with 20
                    // items, position 19 satisfies 19 >= 19. With no items both sides are -1, so
                    // an idle event on an empty list also calls pullToLoad.
                    if (linearLayoutManager.findLastVisibleItemPosition() >= recyclerView.layoutManager!!.itemCount - 1) {
                        mPresenter?.pullToLoad()
                    }

                }
            }
        })
        // setType runs before initCourseAdapter, so the presenter already holds path and typeId
        // when it builds the adapter.
        mPresenter?.setType(path,typeId)
        mPresenter?.initCourseAdapter()
        initClick()
        findViewById<SmartRefreshLayout>(R.id.smart_layout).setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                mPresenter?.getData()
            }
        })
    }


    private fun initClick(){
        click(findViewById<ImageView>(R.id.iv_back)){
            finish()
        }
        click(findViewById<TextView>(R.id.tv_again)){
            mPresenter?.getDataAgain()
        }
    }
    /**
     * Ends the refresh animation, passing isReFresh as the success flag.
     */
    override fun refresh(isReFresh: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.smart_layout).finishRefresh(isReFresh)
    }

    override fun getContentView(): View {
        return findViewById<SmartRefreshLayout>(R.id.smart_layout)
    }

    override fun getEmptyView(): View {
        return findViewById<LinearLayout>(R.id.ll_empty_page)
    }

    override fun getNetWorkError(): View {
        return findViewById<LinearLayout>(R.id.ll_error_page)
    }

    override fun onDestroy() {
        // Asks the presenter to cancel its requests before the base class teardown.
        mPresenter?.cancelAllRequest()
        super.onDestroy()
    }
}
