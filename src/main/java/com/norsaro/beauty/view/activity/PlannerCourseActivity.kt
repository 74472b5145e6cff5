/*
 * Shows a paged list of courses for the seller whose id arrives in the intent, fetched through
 * SearchModel with a fixed category condition. getData restarts at page 1 and is used on start, on
 * pull-to-refresh and on retry. Scrolling to the last item calls pullToLoad, which fetches the
 * next page. Both paths go through getList, whose callback feeds parseList, which fills data_list,
 * the list the adapter was built with. currentPage, hasMore and isLoading are shared state: a
 * failed page request rolls currentPage back so the next load asks for the same page again.
 */
package com.norsaro.beauty.view.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.SearchModel
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.PlannerCourseAdapter
import kotlinx.android.synthetic.main.activity_planner_course.*

class PlannerCourseActivity:BaseActivity() {
    // Blocks overlapping page loads; it is set before a request and cleared in the callback's
    // onCompleted or networkerror.
    var isLoading = false
    override fun getLayoutId(): Int {
        return R.layout.activity_planner_course
    }

    override fun bindPresenter() {

    }

    // Created on first use; onDestroy cancels its pending requests.
    private val searchModel: SearchModel by lazy {
        SearchModel()
    }
    var currentPage = 1
    var pageSize = 20
    var total = 1
    var hasMore = true
    // Passed to the adapter when the adapter is built; parseList changes it in place and then
    // notifies the adapter.
    val data_list = ArrayList<CourseInfo>()
    val plannerCourseAdapter: PlannerCourseAdapter by lazy {
        PlannerCourseAdapter(context, data_list)
    }
    override fun initView() {
        title_toolbar.text = "全部课程"
        rl_content.layoutManager = LinearLayoutManager(this)
        rl_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // Loads more only when the last item is on screen and the list has come to rest.
                if (lastVisibleItemPosition >= recyclerView.layoutManager!!.itemCount - 1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) { //判断当前状态是静止时
                        pullToLoad()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            }

        })
        rl_content.adapter = plannerCourseAdapter
        initClick()
        getData()
        smart_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData()
            }
        })
    }
    private fun getData() {
        // Resetting hasMore lets a refresh fetch again after an earlier empty page had stopped
        // paging.
        currentPage = 1
        isLoading = true
        hasMore = true
        getList()
    }

    private fun pullToLoad() {
        if (isLoading)
            return
        isLoading = true
        if (hasMore) {
            // For example, after page 1 loads, reaching the end asks for page 2; if that fails,
            // currentPage goes back to 1.
            currentPage++
            getList()
        }
    }
    val conditionMap = HashMap<String,String>()
    private fun getList() {
        showLoading()
        // The same map is reused on every call, so these two keys are overwritten each time.
        conditionMap[Common.productCateType] = 2.toString()
        // If the extra is missing, Kotlin's nullable toString sends the text null as the seller
        // id.
        conditionMap["sellerId"] = intent.getStringExtra("sellerId").toString()
        searchModel.search(
            currentPage, pageSize,conditionMap,
            object : BaseCallBack<HttpResponse<List<CourseInfo>>> {
                override fun networkerror() {
                    dismissLoading()
                    refresh(false)
                    // Rolls back the page that failed, so the next scroll asks for it again; page
                    // 1 is never decremented.
                    if (currentPage > 1) {
                        currentPage--
                    }
                    isLoading = false
                    this@PlannerCourseActivity.networkerror()
                }

                override fun onCompleted() {
                    dismissLoading()
                    refresh(true)
                    isLoading = false
                }

                override fun success(data: HttpResponse<List<CourseInfo>>) {
                    dismissLoading()
                    // If pretreatNoToast rejects the response, a page above 1 is rolled back the
                    // same way as on a network error.
                    if (HttpResponsePretreatment.pretreatNoToast(data)) {
                        if (data.data == null ||
                            data.data!!.isEmpty()
                        ) {
                            // A null or empty page ends paging; on page 1 it also empties the list
                            // and shows the empty view.
                            hasMore = false
                            parseList(currentPage == 1, arrayListOf());
                        } else {
                            hasMore = true
                            parseList(currentPage == 1, data.data!!);
                        }
                    } else if (currentPage > 1) {
                        currentPage--
                    }
                }
            })
    }

    // isRefresh is currentPage == 1, so page 1 replaces the list while later pages append to it;
    // emptyData runs only for an empty first page.
    private fun parseList(isRefresh: Boolean, data: List<CourseInfo>) {
        showSuccess()
        if (isRefresh) {
            data_list.clear()
            if (data.isEmpty()) {
                emptyData()
            }
        }
        data_list.addAll(data)
        plannerCourseAdapter.notifyDataSetChanged()
    }

    // Ends the pull-to-refresh animation; it is called for paging requests as well as for
    // refreshes.
    fun refresh(success: Boolean) {
        smart_layout.finishRefresh(success)
    }

    override fun getContentView(): View {
        return smart_layout
    }

    override fun getNetWorkError(): View {
        return ll_error_page
    }

    override fun getEmptyView(): View {
        return ll_empty_page
    }

    private fun initClick(){
        click(iv_back){
            finish()
        }
        // Retrying from the error page starts again from page 1.
        tv_again.setOnClickListener({
            getData()
        })
    }

    override fun onDestroy() {
        // Cancels outstanding searches before the activity is torn down.
        searchModel.cancelAllRequest()
        super.onDestroy()
    }
}
