/*
 * Presenter for a course search screen. It loads the recent search history for logged-in users,
 * runs paged keyword searches through SearchModel, and falls back to a location-based recommended
 * list when the first page of keyword results is empty. The presenter shares the paging fields
 * (currentPage, hasMore, isLoading, isRecommend) between the keyword and recommended requests. It
 * fills courseList in place for the adapter. initCourseAdapter has to run before results arrive,
 * or the adapter is never notified.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.OnlineCourseSearchContract
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.SearchModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.view.adapter.OnlineCourseAdapter

class OnlineCourseSearchPresenter(view: OnlineCourseSearchContract.View) :
    BasePresenterImpl<OnlineCourseSearchContract.View>(view),
    OnlineCourseSearchContract.Presenter {

    private val searchModel: SearchModel by lazy {
        SearchModel()
    }

    override fun initCourseAdapter() {
        // The adapter gets the courseList instance itself, so parseCourseList updates the display
        // by changing that list in place.
        courseAdapter = OnlineCourseAdapter(view.context, courseList)
        view.setCourseAdapter(courseAdapter!!)
    }

    /**
     * True once the list shows recommended courses instead of keyword results; pullToLoad uses it
     * to choose which request to page.
     */
    var isRecommend = false
    /**
     * One-based page number; a page of 1 means a refresh that clears the list.
     */
    var currentPage = 1
    var pageSize = 20
    /**
     * Cleared after an empty page, which stops pullToLoad from requesting further pages.
     */
    var hasMore = true
    /**
     * Blocks overlapping page requests; onCompleted or networkerror clears it again.
     */
    var isLoading = false
    var courseList = arrayListOf<CourseInfo>()
    /**
     * Kept across pages so that later pages repeat the same keyword and category conditions.
     */
    val conditionMap = hashMapOf<String, String>()
    var courseAdapter: OnlineCourseAdapter? = null

    override fun getRecentSearch() {
        // Guests get nothing, and no loading indicator is shown.
        if (!MyApplication.getInstance().isLogined()) return

        view.showLoading()
        val map = mutableMapOf<String, String>()
        map["type"] = "1"
        searchModel.getRecentSearch(map, MyApplication.getInstance().loginUser.id,
            object : BaseCallBack<HttpResponse<List<String>>> {
                override fun networkerror() {
                    view.dismissLoading()
                }

                override fun onCompleted() {
                    view.dismissLoading()
                }

                override fun success(data: HttpResponse<List<String>>) {
                    if (HttpResponsePretreatment.pretreatNoToast(data)) {
                        // A null history list is shown as empty.
                        view.setHistoryRecord(data.data.orEmpty())
                    }
                }

            })
    }

    /**
     * Starts a new keyword search from page 1. isRecommend is reset so that an empty result can
     * trigger the recommended fallback again.
     */
    override fun getData(keyWord: String) {
        isRecommend = false
        conditionMap["name"] = keyWord
        currentPage = 1
        isLoading = true
        hasMore = true

        view.showLoading()
        searchCourse()
    }

    /**
     * The page is advanced before the request, and networkerror rolls it back. If page 3 fails,
     * currentPage returns to 2, and the next pull requests 3 again.
     */
    override fun pullToLoad() {
        if (isLoading) {
            return
        }
        if (hasMore) {
            isLoading = true
            currentPage++
            if (isRecommend) {
                toRequestCourseList()
            } else {
                searchCourse()
            }
        }
    }

    private fun searchCourse() {
        view.showSoftInput(false)
        view.showLoading()
        conditionMap[Common.productCateType] = "2"

        searchModel.search(currentPage, pageSize, conditionMap,
            object : BaseCallBack<HttpResponse<List<CourseInfo>>> {
                override fun networkerror() {
                    view.dismissLoading()
                    // The page never drops below 1, so a failed first page stays a refresh.
                    if (currentPage > 1) {
                        currentPage--
                    }
                    isLoading = false
                    view.networkerror()
                }

                override fun onCompleted() {
                    view.dismissLoading()
                    isLoading = false
                }

                override fun success(data: HttpResponse<List<CourseInfo>>) {
                    view.showSuccess()
                    if (HttpResponsePretreatment.pretreatNoToast(data)) {
                        val courseInfo = data.data
                        // A null or empty page ends paging but still goes through parseCourseList,
                        // so an empty first page clears the list.
                        if (courseInfo == null || courseInfo.isEmpty()) {
                            hasMore = false
                            parseCourseList(currentPage == 1, arrayListOf<CourseInfo>())
                        } else {
                            hasMore = true
                            parseCourseList(currentPage == 1, courseInfo)
                        }
                    }
                }

            })
    }

    /**
     * Shows the loaded courses; an empty first page of search results switches to recommended courses.
     */
    private fun parseCourseList(isRefresh: Boolean, courseInfo: List<CourseInfo>) {
        view.showDateType(isRecommend)
        courseAdapter?.setRecommend(isRecommend)
        view.showSuccess()

        // Example: keyword "x" returns nothing on page 1. The list is cleared, the recommended
        // page 1 is requested and isRecommend becomes true. When that result arrives with 20
        // items, hasMore turns true again, and later pulls page through toRequestCourseList.
        if (isRefresh) {
            courseList.clear()
            // The !isRecommend check stops an empty recommended first page from starting yet
            // another fallback, provided isRecommend is already true when that result arrives.
            if (courseInfo.isEmpty() && !isRecommend) {
                toRequestCourseList()
                isRecommend = true
            }
        }

        courseList.addAll(courseInfo)
        courseAdapter?.notifyDataSetChanged()
    }

    /**
     * The recommended request sends location and fixed type conditions but no keyword. It shares
     * currentPage and the paging flags with searchCourse.
     */
    private fun toRequestCourseList() {
        val map = hashMapOf<String, String>()
        map[Common.latitude] = MyApplication.lat
        map[Common.longitude] = MyApplication.lon
        map[Common.productCateType] = "2"
        map[Common.classType] = "1"
        searchModel.search(currentPage, pageSize, map,object : BaseCallBack<HttpResponse<List<CourseInfo>>> {
            override fun networkerror() {
                view.dismissLoading()
                if (currentPage > 1) {
                    currentPage--
                }
                isLoading = false
                view.networkerror()
            }

            override fun success(data: HttpResponse<List<CourseInfo>>) {
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    view.showSuccess()
                    val courseInfo = data.data
                    if (courseInfo == null || courseInfo.isEmpty()) {
                        hasMore = false
                        parseCourseList(currentPage == 1, arrayListOf<CourseInfo>())
                    } else {
                        hasMore = true
                        parseCourseList(currentPage == 1, courseInfo)
                    }
                }
            }

            override fun onCompleted() {
                view.dismissLoading()
                isLoading = false
            }
        })
    }

    override fun emptyHistory() {
        if (!MyApplication.getInstance().isLogined()) return

        view.showLoading()
        val map = mutableMapOf<String, String>()
        map["type"] = "1"
        searchModel.emptyHistory(map, object : BaseCallBack<HttpResponse<String>> {
            override fun networkerror() {
                view.dismissLoading()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<String>) {
                // pretreatToast shows the server message. The view history is cleared only when
                // the response passes that check.
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    view.clearHistory()
                }
            }

        })
    }

    /**
     * Closes the screen when nothing has been loaded; otherwise the view switches back to the
     * result list.
     */
    override fun judgeListSize() {
        if (courseList.isEmpty()) {
            view.finish()
        } else {
            view.showListView()
        }
    }

    override fun cancelAllRequest() {
        searchModel.cancelAllRequest()
    }
}
