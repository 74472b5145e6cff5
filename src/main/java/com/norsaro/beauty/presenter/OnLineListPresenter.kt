/*
 * Loads a paged list of courses for one category and keeps it in courseList, which the adapter
 * holds by reference. setType stores the category and calls getData to restart from page 1, and
 * pullToLoad moves to the next page; both end in getCourse, which sends conditionMap to
 * SearchModel.search. On success, page 1 replaces the list and later pages append to it; on a
 * network error the page number is stepped back. isLoading is cleared in onCompleted or
 * networkerror, so it blocks overlapping page loads.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.OnLineListContract
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.SearchModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.view.adapter.OnlineCourseAdapter

/**
 * 在线学习 列表选项卡 的 P
 */
class OnLineListPresenter(view: OnLineListContract.View) : BasePresenterImpl<OnLineListContract.View>(view), OnLineListContract.Presenter {

    /**
     * Built in initCourseAdapter over courseList itself, so parseList only needs
     * notifyDataSetChanged; while still null, parseList skips the notify.
     */
    var courseAdapter: OnlineCourseAdapter? = null

    var isLoading = false
    var currentPage = 1
    var pageSize = 20
    var hasMore = true

    var courseList = ArrayList<CourseInfo>()    //课程的数据

    var typePath = ""
    val conditionMap = HashMap<String, String>()    //选择项

    private val searchModel by lazy {
        SearchModel()
    }

    /**
     * 初始化 课程的 adapter
     */
    override fun initCourseAdapter() {
        courseAdapter = OnlineCourseAdapter(view!!.context, courseList)
        view!!.setCourseAdapter(courseAdapter!!)
    }


    override fun setType(path: String, typeId: String) {
        typePath = path

        // Only cateId is replaced, so the other keys in conditionMap carry over into the new
        // search.
        conditionMap[Common.cateId] = typeId


        getData()
    }

    /**
     * Requests currentPage again without resetting the page, hasMore or isLoading.
     */
    override fun getDataAgain() {
        getCourse()
    }


    override fun getData() {
        currentPage = 1
        isLoading = true
        hasMore = true

        getCourse()
    }

    override fun pullToLoad() {
        if (isLoading)
            return

        if (hasMore) {
            isLoading = true
            // The page is raised before the request; if networkerror runs, it lowers it back, so
            // page 3 failing returns to 2.
            currentPage++
            getCourse()
        }
    }


    /**
     * 获取课程
     */
    fun getCourse() {
        // Written on every call, so these two filters go with every request whatever else
        // conditionMap holds.
        conditionMap[Common.productCateType] = 2.toString()
        conditionMap[Common.classType] = 1.toString()

        view.showLoading()
        searchModel.search(currentPage, pageSize, conditionMap, object : BaseCallBack<HttpResponse<List<CourseInfo>>> {
            override fun success(data: HttpResponse<List<CourseInfo>>) {
                view.showSuccess()


                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    // A null or empty page sets hasMore to false so pullToLoad stops; on page 1 it
                    // still clears the old list and shows the empty state.
                    if (data.data.isNullOrEmpty()) {
                        hasMore = false
                        parseList(currentPage == 1, ArrayList())
                    } else {
                        hasMore = true
                        parseList(currentPage == 1, data.data!!)
                    }
                }
            }

            override fun networkerror() {
                view.dismissLoading()
                view.refresh(false)


                if (currentPage > 1) {
                    currentPage--
                }

                isLoading = false


                view.networkerror()

            }

            override fun onCompleted() {
                view.dismissLoading()
                view.refresh(true)

                isLoading = false
            }

        })
    }

    /**
     * 处理数据
     */
    private fun parseList(isRefresh: Boolean, data: List<CourseInfo>) {
        view.showSuccess()

        // currentPage == 1 means a refresh, so old items are dropped before adding.
        if (isRefresh) {
            courseList.clear()

            if (data.isEmpty()) {
                view.emptyData()
            }
        }

        courseList.addAll(data)


        courseAdapter?.notifyDataSetChanged()
    }

    override fun cancelAllRequest() {
        searchModel.cancelAllRequest()
    }


}
