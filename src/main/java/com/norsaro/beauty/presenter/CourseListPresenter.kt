/*
 * Loads course search results page by page into one list that the adapter shows. Filter setters
 * change conditionMap and call getData, which starts again from page 1. pullToLoad asks for the
 * next page only while more pages may exist and no request is running. getCourse adds fixed keys
 * and coordinates to the conditions and calls the search model. Its callback either replaces or
 * extends data_list and then notifies courseAdapter, which is built over that same list. isLoading
 * is cleared in onCompleted or networkerror, and a network error steps the page counter back.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.CourseListContract
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.SearchModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.view.adapter.CourseAdapter

class CourseListPresenter(view: CourseListContract.View) : BasePresenterImpl<CourseListContract.View>(view), CourseListContract.Presenter {

    var typePath = ""

    /**
     * Sets the category key and reloads from page 1.
     */
    override fun setType(path: String, typeId: String) {
        typePath = path
        conditionMap[Common.cateId] = typeId
        getData()
    }

    override fun initAdapter() {
        view.setAdapter(courseAdapter)
    }

    /**
     * Area code and location business id exclude each other: each setter drops the other's key
     * first, and a blank value removes the filter entirely.
     */
    override fun setCityAreaCode(areaCode: String) {
        conditionMap.remove(Common.locationBusinessId)
        if(areaCode.isBlank()) {
            conditionMap.remove(Common.areaCode)
        }else {
            conditionMap[Common.areaCode] = areaCode
        }
        getData()
    }

    override fun setLocationBusinessId(locationBusinessId: String) {
        conditionMap.remove(Common.areaCode)
        if(locationBusinessId.isBlank()) {
            conditionMap.remove(Common.locationBusinessId)
        }else {
            conditionMap[Common.locationBusinessId] = locationBusinessId
        }
        getData()
    }

    /**
     * putAll overwrites any key with the same name, so the map can also replace conditions outside
     * the cleared group.
     */
    override fun setScreenCondition(map: Map<String, String>) {
        conditionMap.remove(Common.classForm)
        conditionMap.remove(Common.isFreeTrail)
        conditionMap.remove(Common.isFamousClass)
        conditionMap.remove(Common.classForm)
        conditionMap.remove(Common.nature)
        if(!map.isEmpty())
            conditionMap.putAll(map)
        getData()
    }

    private val courseModel: SearchModel by lazy { SearchModel() }
    var isLoading = false
    var currentPage = 1
    var pageSize = 20
    var total = 1
    var hasMore = true
    val data_list = arrayListOf<CourseInfo>()
    val conditionMap = hashMapOf<String, String>()

    /**
     * Repeats the request for the current page without resetting the page or the flags, so a retry
     * after a network error asks for the same page again.
     */
    override fun getDataAgain() {
        getCourse()
    }

    /**
     * Setting isLoading here makes pullToLoad ignore scrolls while the reload runs. hasMore is
     * reset because new filters may bring more results.
     */
    override fun getData() {
        currentPage = 1
        isLoading = true
        hasMore = true
        getCourse()
    }

    /**
     * When no pages remain, refresh(true) only ends the pull indicator.
     */
    override fun pullToLoad() {
        if (isLoading) return
        if (hasMore) {
            isLoading = true
            currentPage++
            getCourse()
        } else {
            view.refresh(true)
        }
    }

    fun getCourse() {
        // Coordinates are only sent once a location is known
        if(MyApplication.lat != "0") {
            conditionMap[Common.latitude] = MyApplication.lat
            conditionMap[Common.longitude] = MyApplication.lon
        }
        // These two keys are written on every request, so no setter can change them.
        conditionMap[Common.productCateType] = 2.toString()
        conditionMap[Common.classType] = "0"
        view.showLoading()
        courseModel.search(currentPage, pageSize, conditionMap, object : BaseCallBack<HttpResponse<List<CourseInfo>>> {
            override fun success(data: HttpResponse<List<CourseInfo>>) {
                if (HttpResponsePretreatment.pretreatNoToast(data)) {

                    view.showSuccess()
                    // An empty page stops further pulls. On page 1 it also clears the list and
                    // shows the empty view through parseList.
                    if (data.data.isNullOrEmpty()) {
                        hasMore = false
                        parseList(currentPage == 1, arrayListOf())
                    } else {
                        hasMore = true
                        parseList(currentPage == 1, data.data)
                    }
                }
            }

            override fun networkerror() {
                view.dismissLoading()
                view.refresh(false)
                // The counter never drops below 1. For example, a failed page 4 sets it back to 3,
                // so the next pull asks for page 4 again.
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
     * isRefresh replaces the list contents; otherwise the new page is appended.
     */
    private fun parseList(isRefresh: Boolean, data: List<CourseInfo>) {
        view.showSuccess()
        if (isRefresh) {
            data_list.clear()
            if (data.isEmpty()) {
                view.emptyData()
            }
        }
        data_list.addAll(data)
        // The adapter holds data_list itself, so changing it in place and notifying is enough.
        courseAdapter.notifyDataSetChanged()
    }

    override fun setCourseTypeId(courseTypeId: String) {
        if(courseTypeId.isBlank()) {
            conditionMap.remove(Common.cateId)
        }else {
            conditionMap[Common.cateId] = courseTypeId
        }
        getData()
    }

    override fun cancelAllRequest() {
        courseModel.cancelAllRequest()
    }

    /**
     * Lazy, so view.context is first read when the adapter is first used, as in initAdapter.
     */
    val courseAdapter: CourseAdapter by lazy {
        CourseAdapter(view.context, data_list)
    }
}
