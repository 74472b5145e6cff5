/*
 * Drives a course search screen. Filter conditions are kept in conditionMap, paged searches go
 * through SearchModel, and results fill courseList, which the CourseAdapter built in
 * initCourseAdapter displays. Each filter setter changes its own keys and restarts from page 1
 * through getData, reusing the stored "name" keyword. pullToLoad advances the page and repeats
 * whichever request kind is active. If the first page of a keyword search comes back empty, the
 * list switches to recommended courses, and isRecommend then routes later page loads to that
 * request. isLoading, currentPage and hasMore are shared between the request callbacks and
 * pullToLoad.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.SearchContract
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.SearchModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.view.adapter.CourseAdapter

class SearchPresenter (view: SearchContract.View) : BasePresenterImpl<SearchContract.View>(view), SearchContract.Presenter {

    /**
     * Null until initCourseAdapter runs; parseCourseList uses safe calls, so results that arrive
     * earlier only fill courseList.
     */
    var courseAdapter: CourseAdapter? = null
    private val searchModel by lazy { SearchModel() }

    /**
     * Set when a request starts and cleared in the callbacks' onCompleted or networkerror;
     * pullToLoad returns early while it is true, so page loads don't stack.
     */
    var isLoading: Boolean = false
    /**
     * True once the list shows recommended courses instead of search results; getData sets it back
     * to false for every new search.
     */
    var isRecommend: Boolean = false
    /**
     * One-based page sent with each request: getData resets it to 1, pullToLoad increments it, and
     * a network failure steps it back when above 1.
     */
    var currentPage: Int = 1
    var pageSize: Int = 20
    /**
     * Cleared when a page comes back null or empty, which stops pullToLoad from requesting further
     * pages.
     */
    var hasMore: Boolean = true

    /**
     * Passed to the CourseAdapter; parseCourseList clears or appends to it and then calls
     * notifyDataSetChanged.
     */
    var courseList = ArrayList<CourseInfo>()

    /**
     * Query parameters for searchCourse. It persists between searches, so each setter changes only
     * its own keys and the rest still apply.
     */
    val conditionMap = HashMap<String, String>()

    override fun initCourseAdapter() {
        courseAdapter = CourseAdapter(view.getContext(), courseList)
        view.setCourseAdapter(courseAdapter!!)
    }

    /////////////////////////////////////////////搜索首页数据start////////////////////////////////////////
    override fun getRecentSearch() {
        // Without a logged-in user nothing is requested and no loading indicator is shown.
        if (!MyApplication.getInstance().isLogined()) {
            return
        }

        view.showLoading()
        val map = HashMap<String, String>()
        map.put("type", "0")
        searchModel.getRecentSearch(map, MyApplication.getInstance().getLoginUser().id, object : BaseCallBack<HttpResponse<List<String>>> {
            override fun networkerror() {
                view.dismissLoading()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<List<String>>) {
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    // A null data list becomes an empty one.
                    view.setHistoryRecord(data.data.orEmpty().toMutableList())
                }
            }
        })
    }

    override fun setCourseAndTypeId(typeId: String) {
        // A blank typeId drops the category filter; either way the search reruns with the stored
        // keyword, or "" if there is none.
        if (typeId.isNullOrBlank()) {
            conditionMap.remove(Common.cateId)
        } else {
            conditionMap.put(Common.cateId, typeId)
        }
        getData(if (conditionMap.get("name").isNullOrEmpty()) "" else conditionMap.get("name")!!)
    }

    override fun setLocationBusinessId(locationBusinessId: String) {
        // The area code and the location business id exclude each other: setting either one first
        // removes the other.
        conditionMap.remove(Common.areaCode)
        if (locationBusinessId.isNullOrBlank()) {
            conditionMap.remove(Common.locationBusinessId)
        } else {
            conditionMap.put(Common.locationBusinessId, locationBusinessId)
        }

        getData(if (conditionMap.get("name").isNullOrEmpty()) "" else conditionMap.get("name")!!)
    }

    override fun setCityAreaCode(areaCode: String) {

        conditionMap.remove(Common.locationBusinessId)
        if (areaCode.isNullOrBlank()) {
            conditionMap.remove(Common.areaCode)
        } else {
            conditionMap.put(Common.areaCode, areaCode)
        }
        getData(if (conditionMap.get("name").isNullOrEmpty()) "" else conditionMap.get("name")!!)

    }

    override fun setScreenCondition(map: MutableMap<String, String>) {
        // All four screen keys are removed before putAll, so options absent from the new map don't
        // linger; an empty map clears all four.
        conditionMap.remove(Common.classForm)//课程形式
        conditionMap.remove(Common.isFreeTrail)//是否免费
        conditionMap.remove(Common.isFamousClass)//是否名师
        conditionMap.remove(Common.nature)//机构性质
        if (!map.isEmpty()) {
            conditionMap.putAll(map)
        }
        getData(if (conditionMap.get("name").isNullOrEmpty()) "" else conditionMap.get("name")!!)
    }

    override fun getData(keyWord: String) {
        isRecommend = false
        conditionMap.put("name", keyWord)
        currentPage = 1
        isLoading = true
        hasMore = true
        view.showLoading()
        searchCourse()
    }

    override fun pullToLoad() {
        // Example: from page 1 with hasMore true, currentPage becomes 2, and recommend mode calls
        // toRequestCourseList instead of searchCourse.
        if (isLoading) return
        isLoading = true
        if (hasMore) {
            ++currentPage
            if (isRecommend) {
                toRequestCourseList()
            } else {
                searchCourse()
            }
        }
    }

    override fun judgeListSize() {
        // An empty list ends the screen through the view's finish; otherwise the list view is
        // shown.
        if (courseList.isEmpty()) {
            view.finish()
        } else {
            view.showListView()
        }
    }

    override fun cancelAllRequest() {
        searchModel.cancelAllRequest()
    }

    private fun searchCourse() {
        view.showSoftInput(false)
        view.showLoading()

        // Location and city are added only when latitude isn't "0" and a city is selected; nothing
        // here removes them, so later searches keep them.
        if (MyApplication.lat != "0" && MyApplication.selectCityCode.length > 0) {
            conditionMap.put(Common.latitude, MyApplication.lat)
            conditionMap.put(Common.longitude, MyApplication.lon)
            conditionMap.put(Common.cityCode, MyApplication.selectCityCode)
        }
        conditionMap.put(Common.productCateType, 2.toString())
        conditionMap.put(Common.classType, "0")

        searchModel.search(currentPage, pageSize, conditionMap, object : BaseCallBack<HttpResponse<List<CourseInfo>>> {
            override fun networkerror() {
                view.dismissLoading()

                // Undo the increment from pullToLoad so the next attempt asks for the same page.
                if (currentPage > 1) --currentPage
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
                    // An empty page still reaches parseCourseList, so an empty first page can
                    // trigger the recommendation fallback.
                    if (data.data.isNullOrEmpty()) {
                        hasMore = false
                        parseCourseList(currentPage == 1, arrayListOf())
                    } else {
                        hasMore = true
                        parseCourseList(currentPage == 1, data.data!!)
                    }
                }
            }
        })
    }

    /**
     * isRefresh is true for page 1. Example: a first-page search with zero results clears the
     * list, requests recommendations and sets isRecommend, while a later page only appends.
     */
    private fun parseCourseList(isRefresh: Boolean, courses: List<CourseInfo>) {
        view.showDateType(isRecommend)
        courseAdapter?.setRecommend(isRecommend)
        view.showSuccess()
        if (isRefresh) {
            courseList.clear()
            // nothing found for the search: fall back to recommended courses
            if (courses.isNullOrEmpty() && !isRecommend) {
                toRequestCourseList()
                isRecommend = true
            }
        }
        courseList.addAll(courses)
        courseAdapter?.notifyDataSetChanged()
    }

    private fun toRequestCourseList() {
        // Recommendations use only location and product type, not the keyword or filters, with the
        // same currentPage and pageSize.
        val map = HashMap<String, String>()
        map.put(Common.latitude, MyApplication.lat)
        map.put(Common.longitude, MyApplication.lon)
        map.put(Common.productCateType, 2.toString())
        searchModel.search(currentPage, pageSize, map, object : BaseCallBack<HttpResponse<List<CourseInfo>>> {
            override fun networkerror() {
                view.dismissLoading()

                if (currentPage > 1)
                    --currentPage
                isLoading = false
                view.networkerror()
            }

            override fun onCompleted() {
                view.dismissLoading()
                isLoading = false
            }

            override fun success(data: HttpResponse<List<CourseInfo>>) {
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    view.showSuccess()
                    if (data.data.isNullOrEmpty()) {
                        hasMore = false
                        parseCourseList(currentPage == 1, arrayListOf())
                    } else {
                        hasMore = true
                        parseCourseList(currentPage == 1, data.data!!)
                    }
                }
            }

        })
    }

    override fun emptyHistory() {
        // Clearing history needs a logged-in user; the view's history is cleared only after the
        // response passes pretreatToast.
        if (!MyApplication.getInstance().isLogined()) {
            return
        }

        view.showLoading()
        val map = HashMap<String, String>()
        map.put("type", "0")
        searchModel.emptyHistory(map, object : BaseCallBack<HttpResponse<String>> {
            override fun networkerror() {
                view.dismissLoading()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<String>) {
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    view.clearHistory()
                }
            }
        })
    }

}
