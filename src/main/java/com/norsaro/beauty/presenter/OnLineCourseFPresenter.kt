/*
 * Shows a paginated list of on-demand courses, optionally narrowed to one category. setType stores
 * the category and calls getData, which resets paging and the shared filter map; getList then adds
 * the fixed filters and requests the current page. pullToLoad asks for the next page only when no
 * load is running and the last page was not empty. Page 1 replaces the list the adapter shows,
 * later pages append to it, and isLoading blocks overlapping loads until a request completes or
 * fails.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HomeTypeInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.OnlineHomeCourseContract
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.SearchModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.view.adapter.OnlineHomeAdapter

/**
 * 在线课程
 */
class OnLineCourseFPresenter(view: OnlineHomeCourseContract.View) : BasePresenterImpl<OnlineHomeCourseContract.View>(view), OnlineHomeCourseContract.Presenter {

    var isLoading = false
    var mHomeTypeInfo: HomeTypeInfo? = null
    var currentPage = 1
    var pageSize = 20
    var total = 1
    var hasMore = true

    private val courseModel by lazy {
        SearchModel()
    }

    var data_list: ArrayList<CourseInfo> = ArrayList()

    val onlineHomeAdapter by lazy {
        OnlineHomeAdapter(view.context, data_list)
    }

    /**
     * Reused for every request; getData clears it so a previous category filter does not stay
     * behind.
     */
    val map = HashMap<String, String>()

    override fun getData() {
        map.clear()
        currentPage = 1
        isLoading = true
        hasMore = true

        // Without a category, or with an empty id, only the fixed filters from getList are sent.
        if ((!mHomeTypeInfo?.id.isNullOrEmpty())) {
            // The id "-10" sends isFamousClass=1 instead of a cateId filter.
            if (mHomeTypeInfo?.id.equals("-10")) {
                map["isFamousClass"] = "1"
            } else {
                map[Common.cateId] = mHomeTypeInfo?.id.toString()
            }
        }

        getList()
    }

    override fun initAdapter() {
        view.setHomeAdapter(onlineHomeAdapter)
    }

    /**
     * 设置分类
     */
    override fun setType(homeTypeInfo: HomeTypeInfo) {
        this.mHomeTypeInfo = homeTypeInfo
        getData()
    }


    override fun pullToLoad() {
        // A pull during a running load is ignored rather than queued.
        if (isLoading) {
            return
        }
        isLoading = true
        if (hasMore) {
            currentPage += 1
            getList()
        }
    }

    /**
     * 点播数据
     */
    private fun getList() {
        map[Common.productCateType] = 2.toString()
        map[Common.classType] = "1"
        courseModel.search(currentPage, pageSize, map, object : BaseCallBack<HttpResponse<List<CourseInfo>>> {
            override fun networkerror() {
                // The page is rolled back so the next pull retries it: a failure on page 3 leaves
                // currentPage at 2, and the next pull requests page 3 again.
                val failedPage = currentPage
                if (currentPage > 1) {
                    currentPage -= 1
                }
                isLoading = false
                // A failed first page switches the view to its error state, while a failed later
                // page only shows a toast and keeps the loaded items.
                if (failedPage > 1) {
                    view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                } else {
                    view.networkerror()
                }
            }

            override fun success(data: HttpResponse<List<CourseInfo>>) {
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    view.showSuccess()
                    if (data.data.isNullOrEmpty()) {
                        // An empty page stops further pulls; it is still passed on so a refresh
                        // can show the empty state.
                        hasMore = false
                        parseList(currentPage == 1, ArrayList())
                    } else {
                        hasMore = true
                        parseList(currentPage == 1, data.data)
                    }
                }
            }

            override fun onCompleted() {
                isLoading = false

            }

        })
    }

    private fun parseList(isRefresh: Boolean, data: List<CourseInfo>) {
        view.showSuccess()
        // isRefresh is true only for page 1, which clears the old items before the new ones are
        // added.
        if (isRefresh) {
            data_list.clear()
            if (data.isNullOrEmpty()) {
                view.emptyData()
            }
        }
        data_list.addAll(data)
        onlineHomeAdapter.notifyDataSetChanged()
    }

    override fun cancelAllRequest() {
        courseModel.cancelAllRequest()
    }

}
