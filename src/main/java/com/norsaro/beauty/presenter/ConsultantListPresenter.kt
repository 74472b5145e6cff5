/*
 * Runs a paged, filtered planner search for the consultant list screen and loads the three lists
 * of filter options. getData resets paging and rebuilds conditionMap from the three filter
 * arguments. getList then adds location and a fixed product type and calls
 * ConsultantModel.searchPlanner. pullToLoad moves currentPage forward and sends the same map
 * again, so getData has to run first for the filters to be present. getData, pullToLoad and the
 * callbacks share isLoading, hasMore and currentPage, and page 1 is treated as a refresh when
 * results reach parseList.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.CourseListInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.ConsultantListContract
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.ConsultantModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl

class ConsultantListPresenter(view: ConsultantListContract.View) : BasePresenterImpl<ConsultantListContract.View>(view), ConsultantListContract.Presenter {

    /**
     * Set to true when a search starts and back to false in onCompleted or networkerror;
     * pullToLoad ignores calls while it is true.
     */
    var isLoading = false
    var dataList1 = ArrayList<CourseListInfo.CareerBean>()
    var dataList2 = ArrayList<CourseListInfo.CareerBean>()
    var dataList3 = ArrayList<CourseListInfo.CareerBean>()

    /**
     * Becomes false when a page comes back null or empty; after that pullToLoad only refreshes the
     * view and sends no request.
     */
    var hasMore = true
    /**
     * Query parameters sent with every search; only getData clears it, so later pages keep the
     * same filters.
     */
    val conditionMap = HashMap<String, String>()

    //  请求当前页
    var currentPage = 1
    var pageSize = 20
    private val consultantModel:ConsultantModel by lazy {
        ConsultantModel()
    }


    override fun getData(learnCourseTypeId:String,study:String,job:String) {

        conditionMap.clear()
        currentPage = 1
        isLoading = true
        hasMore = true

        // Any learnCourseTypeId other than "1", "2" or "3" adds no type key.
        when (learnCourseTypeId) {
            "1" -> conditionMap["isAcademicCareer"] = "1"
            "2" -> conditionMap["isCareer"] = "1"
            "3" -> conditionMap["volunteerActivities"] = "1"
        }

        // "-1" means nothing was chosen. For example, study "3" with job "7" gives
        // professionalCategory "3,7", and study "-1" with job "7" gives "7".
        val proStr = StringBuilder()
        if (study != "-1") {
            proStr.append(study)
            conditionMap["professionalCategory"] = proStr.toString()
        }

        if (job != "-1") {
            if (study != "-1") {
                proStr.append(",")
            }
            proStr.append(job)
            conditionMap["professionalCategory"] = proStr.toString()
        }
        getList()
    }


    override fun pullToLoad() {

        if (isLoading) {
            return
        }

        if (hasMore) {
            isLoading = true
            // If the request fails, networkerror lowers currentPage again, so the next try asks
            // for the same page.
            currentPage++
            getList()
        } else {
            view.refresh(true)
        }

    }


    private fun getList() {

        view.showLoading()

        // These are written on every request, so paging also sends the latest location values.
        conditionMap[Common.latitude] = MyApplication.lat
        conditionMap[Common.longitude] = MyApplication.lon
        conditionMap[Common.productCateType] = "4"

        consultantModel.searchPlanner(currentPage,pageSize,
                conditionMap,
                object : BaseCallBack<HttpResponse<MutableList<CourseInfo>>> {
                    override fun onCompleted() {

                        view.refresh(true)
                        isLoading = false

                    }

                    override fun networkerror() {

                        view.dismissLoading()

                        view.refresh(false)

                        // Page 1 is never lowered, so after a failed first load currentPage stays
                        // at 1.
                        if (currentPage > 1) {
                            currentPage--
                        }
                        isLoading = false
                        view.networkerror()
                    }


                    override fun success(data: HttpResponse<MutableList<CourseInfo>>) {

                        view.dismissLoading()

                        if (HttpResponsePretreatment.pretreatNoToast(data)) {

                            // An empty or null page ends paging; when it is page 1, parseList also
                            // shows the empty state.
                            if (data.data == null || data.data!!.isEmpty()) {
                                hasMore = false
                                parseList(currentPage == 1, emptyList())
                            } else {
                                hasMore = true
                                parseList(currentPage == 1, data.data!!)
                            }
                        }
                    }
                })
    }

    /**
     * isRefresh is true only for page 1 and is passed to setConsulListData together with the
     * page's items.
     */
    private fun parseList(isRefresh: Boolean, data: List<CourseInfo>) {
        view.showSuccess()
        if (isRefresh) {
            if (data.isEmpty()) {
                view.emptyData()
            }
        }
        view.setConsulListData(isRefresh,data)
    }

    override fun getDataTypeList() {

        view.showLoading()
        consultantModel.getTypeConsultationData(object : BaseCallBack<HttpResponse<CourseListInfo>> {

            override fun networkerror() {
                view.networkerror()
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<CourseListInfo>) {

                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    parseList(data.data)
                }
            }

            override fun onCompleted() {
            }
        })
    }

    /**
     * Each list gets the server items, and then an "all" entry with id -1 is inserted at index 0.
     * The lists are never cleared, so each call adds to what earlier calls stored.
     */
    private fun parseList(data: CourseListInfo?) {

        dataList1.addAll(data!!.career)
        dataList1.add(0, CourseListInfo.CareerBean("全部", "全部","all",-1,true))
        view.setFuture1Data(dataList1)

        dataList2.addAll(data.learning)
        dataList2.add(0, CourseListInfo.CareerBean("全部", "全部","all",-1,true))
        view.setFuture2Data(dataList2)

        dataList3.addAll(data.counselType)
        dataList3.add(0, CourseListInfo.CareerBean("全部", "全部","all",-1,true))
        view.setFuture3Data(dataList3)

    }


    override fun cancelAllRequest() {consultantModel.cancelAllRequest()}

}
