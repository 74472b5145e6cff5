/*
 * Drives a space search screen. Every filter setter edits the shared conditionMap and then calls
 * getData, which restarts paging and runs searchSpace, and the results are put into spaceList,
 * which the adapter displays. If the first page of a normal search comes back empty, it switches
 * to a recommendation request that sends only city, coordinates and category type, and pullToLoad
 * then pages whichever mode isRecommend marks. currentPage, hasMore and isLoading are shared by
 * both request paths and are updated by their callbacks. For logged-in users it also loads and
 * clears the search history of type "5".
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.SpaceSearchNeedInfo
import com.norsaro.beauty.bean.SpaceTimeStorageBean
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.SearchSpaceContract
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.SearchModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.utils.DateTimeUtil
import com.norsaro.beauty.view.adapter.SpaceAdapter

class SearchSpacePresenter constructor(view: SearchSpaceContract.View) : BasePresenterImpl<SearchSpaceContract.View>(view), SearchSpaceContract.Presenter {
    private val searchModel by lazy {
        SearchModel()
    }
    //是否在加载数据
    var isLoading = false
    /**
     * True once the first page of the current search was empty and the list switched to
     * recommendations; getData sets it back to false, and pullToLoad reads it to choose which
     * request to page.
     */
    var isRecommend = false
    //适配器
    var spaceAdapter: SpaceAdapter ?= null
    /**
     * getData resets this to 1, pullToLoad increments it before a request, and a network failure
     * decrements it back when it is above 1, so a retry asks for the same page again.
     */
    var currentPage = 1
    var pageSize = 20
    //是否有更多页
    var hasMore = true
    //请求参数条件
    val conditionMap = hashMapOf<String, String>()
    /**
     * The same list instance is handed to the adapter in initSpaceAdapter, so it is changed in
     * place with clear and addAll rather than reassigned, and notifyDataSetChanged then shows the
     * change.
     */
    var spaceList = arrayListOf<CourseInfo>()
    /**
     * Time selection passed to the adapter through setSelectTime; setSpaceSearchInfo and setDates
     * keep it in step with the time keys of conditionMap.
     */
    var timeSelect: SpaceTimeStorageBean = SpaceTimeStorageBean()

    /**
     * 请求历史记录列表数据
     */
    override fun getRecentSearch() {
        // When logged out nothing is requested and the view is left unchanged.
        if (!MyApplication.getInstance().isLogined) {
            return
        }
        view.showLoading()
        val map = hashMapOf<String, String>()
        // The same type value is sent by emptyHistory, so both calls address the same history.
        map["type"] = "5"
        searchModel.getRecentSearch(map, MyApplication.getInstance().loginUser.id, object : BaseCallBack<HttpResponse<List<String>>> {
            override fun networkerror() {
                view.dismissLoading()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<List<String>>) {
                // A null data field becomes an empty list before it reaches the view.
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    view.setHistoryRecord(data.data.orEmpty().toMutableList())
                }
            }
        })
    }

    /**
     * 初始化space adapter
     */
    override fun initSpaceAdapter(timeType: Int) {
        // This must run before results arrive, because parseSpaceList only reaches the adapter
        // through safe calls and would otherwise fill spaceList without refreshing anything.
        spaceAdapter = SpaceAdapter(view.getContext(), spaceList, timeType = timeType)
        spaceAdapter.let {
            view.setSpaceAdapter(it!!)
        }
    }

    /**
     * 设置空间搜索条件数据
     */
    override fun setSpaceSearchInfo(parseObject: SpaceSearchNeedInfo) {
        // A missing city leaves any earlier cityName in the map rather than removing it.
        if (!parseObject.city.isNullOrEmpty()) {
            conditionMap["cityName"] = parseObject.city!!
        }
        // A null category removes the category filter, while any value replaces it.
        if (parseObject.cateId == null) {
            conditionMap.remove(Common.cateId)
        } else {
            conditionMap[Common.cateId] = parseObject.cateId.toString()
        }
        // timeType is always written, as a string in both the request map and timeSelect.
        conditionMap[Common.timeType] = parseObject.timeType.toString()
        timeSelect.timeType = parseObject.timeType.toString()

        if (parseObject.startTime.isNullOrBlank()) {
            conditionMap.remove(Common.startTime)
            timeSelect.startTime = ""
        } else {
            timeSelect.startTime = parseObject.startTime!!
            conditionMap[Common.startTime] = parseObject.startTime!!
        }
        if (parseObject.endTime.isNullOrBlank()) {
            timeSelect.endTime = ""
            conditionMap.remove(Common.endTime)
        } else {
            timeSelect.endTime = parseObject.endTime!!
            conditionMap[Common.endTime] = parseObject.endTime!!
        }
        // Two forms are built from dateArr: a display string of dates formatted "yyyy/MM/dd" and
        // joined by commas for the adapter, and a request string made from dateArr's text with
        // brackets and spaces removed.
        if (parseObject.dateArr.isNullOrEmpty()) {
            conditionMap.remove(Common.dateStr)
            timeSelect.dateArr = ""
        } else {
            val sb = StringBuilder()
            parseObject.dateArr?.forEach {
                sb.append(",").append(DateTimeUtil.getDateTime(it, "yyyy/MM/dd"))
            }
            // dateArr is not empty in this branch, so at least one leading comma exists for
            // substring(1) to drop.
            timeSelect.dateArr = sb.substring(1)
            conditionMap[Common.dateStr] = parseObject.dateArr.toString().replace("[", "").replace("]", "").replace(" ", "")
        }
        spaceAdapter?.setSelectTime(timeSelect)

        // A null name becomes "", which makes getData remove the name key.
        getData(parseObject.name ?: "")
    }

    /**
     * 通过商圈信息搜索空间
     */
    override fun setLocationBusinessId(locationBusinessId: String) {
        // Business district and area code exclude each other: setting one always removes the
        // other.
        conditionMap.remove(Common.areaCode)
        if (locationBusinessId.isBlank()) {
            conditionMap.remove(Common.locationBusinessId)
        } else {
            conditionMap[Common.locationBusinessId] = locationBusinessId
        }
        // The current keyword is passed back so that the new search keeps the name filter.
        getData(conditionMap["name"]?:"")
    }

    /**
     * 通过城市区域搜索空间
     */
    override fun setCityAreaCode(areaCode: String) {
        conditionMap.remove(Common.locationBusinessId)
        if (areaCode.isBlank()) {
            conditionMap.remove(Common.areaCode)
        } else {
            conditionMap[Common.areaCode] = areaCode
        }
        getData(conditionMap["name"]?:"")
    }

    /**
     * 通过时间搜索空间
     */
    override fun setDates(startTime: String, endTime: String, dates: String) {
        // An empty argument clears that part of the time filter in both the map and timeSelect.
        if (startTime.isNotEmpty()) {
            timeSelect.startTime = startTime
            conditionMap[Common.startTime] = startTime
        } else {
            timeSelect.startTime = ""
            conditionMap.remove(Common.startTime)
        }
        if (endTime.isNotEmpty()) {
            timeSelect.endTime = endTime
            conditionMap[Common.endTime] = endTime
        } else {
            timeSelect.endTime = ""
            conditionMap.remove(Common.endTime)
        }
        if (dates.isNotEmpty()) {
            // Spaces are stripped first, so "a, b" is stored as "a,b"; each comma-separated part
            // is then formatted for display.
            conditionMap[Common.dateStr] = dates.replace(" ", "")
            val sb = StringBuilder()
            conditionMap[Common.dateStr]?.split(",")?.forEach {
                sb.append(",").append(DateTimeUtil.getDateTime(it, "yyyy/MM/dd"))
            }
            timeSelect.dateArr = sb.substring(1)
        } else {
            timeSelect.dateArr = ""
            conditionMap.remove(Common.dateStr)
        }
        spaceAdapter?.setSelectTime(timeSelect)
        getData(conditionMap["name"] ?: "")
    }

    /**
     * 通过空间类型搜索空间
     */
    override fun setSpaceAndTypeId(spaceTypeId: String) {
        if (spaceTypeId.isBlank()) {
            conditionMap.remove(Common.cateId)
        } else {
            conditionMap[Common.cateId] = spaceTypeId
        }
        getData(conditionMap["name"]?:"")
    }

    /**
     * 请求空间列表数据
     */
    override fun getData(keyWord: String) {
        // Any new search leaves recommendation mode.
        isRecommend = false
        if (keyWord.isBlank()) {
            conditionMap.remove("name")
        } else {
            conditionMap["name"] = keyWord
        }
        // Paging restarts at page 1, and setting isLoading blocks pullToLoad until a callback
        // clears it.
        currentPage = 1
        isLoading = true
        hasMore = true
        view.showLoading()
        searchSpace()
    }

    /**
     * 加载更多
     */
    override fun pullToLoad() {
        // This guard prevents a second page request while one is still in flight.
        if (isLoading) {
            return
        }
        isLoading = true
        if (hasMore) {
            currentPage++
            if (isRecommend) {
                toRequestCourseList()
            } else {
                searchSpace()
            }
        }
    }

    /**
     * 请求搜索空间列表数据
     */
    private fun searchSpace() {
        view.showSoftInput(false)
        // Coordinates are added only when a latitude other than "0" and a selected city code both
        // exist; otherwise any values already in the map stay as they are.
        if (MyApplication.lat != "0" && MyApplication.selectCityCode.isNotEmpty()) {
            conditionMap[Common.latitude] = MyApplication.lat
            conditionMap[Common.longitude] = MyApplication.lon
        }
        // Category type 1 is sent with every search request.
        conditionMap[Common.productCateType] = 1.toString()
        view.showLoading()
        searchModel.search(currentPage, pageSize, conditionMap, object : BaseCallBack<HttpResponse<List<CourseInfo>>> {
            override fun networkerror() {
                view.dismissLoading()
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
                    // An empty page stops further paging but is still passed on, so an empty first
                    // page clears the list and triggers the recommendation request.
                    if (data.data.isNullOrEmpty()) {
                        hasMore = false
                        parseSpaceList(currentPage == 1, arrayListOf())
                    } else {
                        hasMore = true
                        parseSpaceList(currentPage == 1, data.data!!)
                    }
                }
            }
        })
    }

    /**
     * 解析空间列表数据
     */
    private fun parseSpaceList(isRefresh: Boolean, courses: List<CourseInfo>) {
        // The view and the adapter are told which mode the list is in before the rows change.
        view.showDateType(isRecommend)
        spaceAdapter?.setRecommend(isRecommend)
        view.showSuccess()
        if (isRefresh) {
            spaceList.clear()
            // Only an empty first page in normal mode starts recommendations. Setting isRecommend
            // makes later pullToLoad calls page recommendations, and it also stops an empty
            // recommendation page from starting another one.
            if (courses.isEmpty() && !isRecommend) {
                toRequestCourseList()
                isRecommend = true
            }
        }
        spaceList.addAll(courses)
        spaceAdapter?.notifyDataSetChanged()
    }

    /**
     * 推荐
     */
    private fun toRequestCourseList() {
        view.showLoading()
        val map = hashMapOf<String, String>()
        map["cityName"] = conditionMap["cityName"].toString()//城市名
        // Unlike searchSpace, only the latitude is checked here, not the city code.
        if (MyApplication.lat != "0") {
            map[Common.latitude] = MyApplication.lat
            map[Common.longitude] = MyApplication.lon
        }
        map[Common.productCateType] = 1.toString()

        // The recommendation request uses its own map, so name, area, date and filter conditions
        // are not sent.
        searchModel.search(currentPage, pageSize, map, object : BaseCallBack<HttpResponse<List<CourseInfo>>> {
            override fun networkerror() {
                view.dismissLoading()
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
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    view.showSuccess()
                    if (data.data.isNullOrEmpty()) {
                        hasMore = false
                        parseSpaceList(currentPage == 1, arrayListOf())
                    } else {
                        hasMore = true
                        parseSpaceList(currentPage == 1, data.data!!)
                    }
                }
            }
        })
    }

    /**
     * 设置空间筛选条件
     */
    override fun setScreenCondition(map: MutableMap<String, String>) {
        // The three screen keys are always cleared first, so an empty map removes the screen
        // filters.
        conditionMap.remove(Common.galleryful)
        conditionMap.remove(Common.classroomArea)
        conditionMap.remove(Common.facilities)
        if (!map.isEmpty()) {
            conditionMap.putAll(map)
        }
        getData(conditionMap["name"] ?: "")
    }

    /**
     * 清空历史记录
     */
    override fun emptyHistory() {
        if (!MyApplication.getInstance().isLogined) {
            return
        }
        view.showLoading()
        val map = hashMapOf<String, String>()
        map["type"] = "5"
        searchModel.emptyHistory(map, object : BaseCallBack<HttpResponse<String>> {
            override fun networkerror() {
                view.dismissLoading()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<String>) {
                // This uses the toast variant of pretreatment, and the view's history is cleared
                // only when it returns true.
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    view.clearHistory()
                }
            }
        })
    }

    /**
     * 判断空间列表数量
     */
    override fun judgeListSize() {
        // An empty result list finishes the view; otherwise the list view is shown.
        if (spaceList.isEmpty()) {
            view.finish()
        } else {
            view.showListView()
        }
    }

    /**
     * 取消所有接口
     */
    override fun cancelAllRequest() {
        // Delegates cancellation of the model's requests to SearchModel.
        searchModel.cancelAllRequest()
    }
}
