/*
 * Loads a paged course list for one selected category into a single CourseAdapter backed by
 * data_list. setType stores the category and calls getData, which rebuilds the shared filter map
 * and fetches page 1. pullToLoad fetches the following page. currentPage, hasMore and isLoading
 * work together to control paging: isLoading blocks overlapping pulls and is cleared when a
 * request completes or fails.
 */
package com.norsaro.beauty.presenter

import android.text.TextUtils
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HomeTypeInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.HomeCourseContract
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.SearchModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.view.adapter.CourseAdapter

class HomeCoursePresenter(view: HomeCourseContract.View) : BasePresenterImpl<HomeCourseContract.View>(view), HomeCourseContract.Presenter {

    var isLoading = false
    var mHomeTypeInfo: HomeTypeInfo? = null
    var currentPage = 1
    var pageSize = 20
    var total = 1
    var hasMore = true
    var data_list = ArrayList<CourseInfo>()
    override fun setType(homeTypeInfo: HomeTypeInfo) {
        this.mHomeTypeInfo = homeTypeInfo
        // Id -10 calls setFree(true) on the adapter, which also creates the adapter if initAdapter
        // has not run yet.
        if (homeTypeInfo.id == "-10") {
            courseAdapter.setFree(true)
        }
        getData()
    }

    override fun getData() {
        map.clear()
        currentPage = 1
        isLoading = true
        hasMore = true
        // Only one filter key is set: -10 selects free trials, and -20 selects famous classes (the
        // fixed entry HomeActivtyPresenter prepends). Any other non-empty id becomes cateId, and a
        // null type or id adds no filter.
        if (mHomeTypeInfo?.id.equals("-10")) {
            map[Common.isFreeTrail] = "1"
        } else if (mHomeTypeInfo?.id.equals("-20")) {
            map[Common.isFamousClass] = "1"
        } else {
            if (!TextUtils.isEmpty(mHomeTypeInfo?.id)) {
                map[Common.cateId] = mHomeTypeInfo?.id.toString()
            }
        }
        getList()
    }

    override fun pullToLoad() {
        if (isLoading) return
        isLoading = true
        if (hasMore) {
            // The page advances before the request; networkerror steps it back if the request
            // fails.
            currentPage++
            getList()
        }
    }

    private fun getList() {
        // These keys are rewritten on every page and stay in map until getData clears it. Location
        // is sent only when MyApplication.lat is not the string 0.
        if (MyApplication.lat != "0") {
            map[Common.latitude] = MyApplication.lat
            map[Common.longitude] = MyApplication.lon
        }
        map[Common.productCateType] = 2.toString()
        map[Common.classType] = "0"
        courseModel.search(currentPage, pageSize, map, object : BaseCallBack<HttpResponse<List<CourseInfo>>> {
            override fun success(data: HttpResponse<List<CourseInfo>>) {
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    view.showSuccess()
                    if (data.data == null || data.data.isEmpty()) {
                        // Any non-empty page keeps hasMore true, even one shorter than pageSize,
                        // so the end shows up only as an empty page. Example: a 5-item page 2
                        // leads to a request for page 3 that returns nothing.
                        hasMore = false
                        parseList(currentPage == 1, ArrayList())
                    } else {
                        hasMore = true
                        parseList(currentPage == 1, data.data)
                    }
                }
            }

            override fun networkerror() {
                // The failed page is captured before the rollback. Example: if page 3 fails,
                // currentPage returns to 2 and a toast is shown. If page 1 fails, it stays 1 and
                // the full network-error view is shown.
                val failedPage = currentPage
                if (currentPage > 1) {
                    --currentPage
                }
                isLoading = false
                if (failedPage > 1) {
                    view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                } else {
                    view.networkerror()
                }
            }

            override fun onCompleted() {
                isLoading = false
            }
        })
    }

    private fun parseList(isRefresh: Boolean, data: List<CourseInfo>) {
        view.showSuccess()
        // A refresh replaces the list and shows the empty state when page 1 has no items; later
        // pages only append.
        if (isRefresh) {
            data_list.clear()
            if (data.isNullOrEmpty()) {
                view.emptyData()
            }
        }
        data_list.addAll(data)
        courseAdapter.notifyDataSetChanged()
    }

    val courseAdapter: CourseAdapter by lazy {
        CourseAdapter(view.context, data_list, false)
    }


    override fun initAdapter() {
        view.setHomeAdapter(courseAdapter)
    }

    override fun cancelAllRequest() {
        courseModel.cancelAllRequest()
    }


    private val courseModel: SearchModel by lazy {
        SearchModel()
    }
    val map = HashMap<String, String>()
}
