/*
 * Loads a paged list of planner courses from SearchModel into a PlannerAdapter and tells the view
 * how each load ended. getData starts over at page 1 and pullToLoad asks for the next page, and
 * both go through getList, which builds the search conditions and sends the request. The callbacks
 * move currentPage back when a page fails, clear isLoading when the request ends, and hand results
 * to parseList, which either replaces or extends the shared data_list.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.PlannerListFragmentContract
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.SearchModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.view.adapter.PlannerAdapter

/**
 * PlannerLFragmentPresenter:规划列表分页加载
 */

class PlannerLFragmentPresenter(view: PlannerListFragmentContract.View) : BasePresenterImpl<PlannerListFragmentContract.View>(view), PlannerListFragmentContract.Presenter {

    /**
     * Stops pullToLoad from starting a second request while one is running; onCompleted and
     * networkerror set it back to false.
     */
    var isLoading = false//是否正在加载中
    private val searchModel by lazy { SearchModel() }//搜索模块

    /**
     * Page numbers start at 1, and a value of 1 is treated as a refresh in parseList.
     */
    var currentPage = 1//当前页
    var pageSize = 20//每页显示条数
    var total = 1//总条数
    var hasMore = true//是否还有数据

    /**
     * The same list object is passed to plannerAdapter, so changes made here show up in the
     * adapter after notifyDataSetChanged.
     */
    val data_list = ArrayList<CourseInfo>()//列表数据源
    var mType = ""//品类
    var mPlannerType = "2"//个人规划类型，"2"-按isAcademicCareer查询，其它-按isCareer查询
    /**
     * The map is kept between requests and only ever written to, so keys set by earlier calls stay
     * in it.
     */
    val conditionMap = HashMap<String, String>()//搜索条件
    val plannerAdapter: PlannerAdapter by lazy {
        PlannerAdapter(view.context, data_list)
    }

    override fun initAdapter() {
        getView().setAdapter(plannerAdapter)
    }

    override fun setType(type: String, plannerType: String) {
        mType = type
        mPlannerType = plannerType
        getData()
    }

    override fun getData() {
        // Resets paging so the next response replaces the list rather than being added to it.
        currentPage = 1
        isLoading = true
        hasMore = true
        getList()
    }

    override fun pullToLoad() {
        if (isLoading) {
            return
        }
        isLoading = true
        // If hasMore is false, no request is sent and the page number stays the same.
        if (hasMore) {
            currentPage++
            getList()
        }
    }


    /**
     * 获取个人规划
     */
    private fun getList() {
        conditionMap[Common.productCateType] = "4"
        // A type of "-1" adds no professionalCategory condition.
        if (mType != "-1") {
            conditionMap["professionalCategory"] = mType
        }
        if (mPlannerType == "2") {
            conditionMap["isAcademicCareer"] = "1"
        } else {
            conditionMap["isCareer"] = "1"
        }

        getView().showLoading()
        searchModel.searchPlanner(currentPage, pageSize, conditionMap, object : BaseCallBack<HttpResponse<List<CourseInfo>>> {
            override fun success(data: HttpResponse<List<CourseInfo>>) {
                getView().dismissLoading()
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    // An empty page sets hasMore to false, so later pullToLoad calls send no
                    // request until getData resets it.
                    if (data.data.isNullOrEmpty()) {
                        hasMore = false
                        parseList(currentPage == 1, ArrayList())
                    } else {
                        hasMore = true
                        parseList(currentPage == 1, data.data)
                    }

                } else if (currentPage > 1) {
                    // Moves the page back so the next pull asks for the same page again, for
                    // example 3 back to 2 after a rejected page 3.
                    currentPage--
                }
            }


            // Runs once a request has finished, which lets pullToLoad start another one.
            override fun onCompleted() {
                getView().dismissLoading()
                getView().refresh(true)
                isLoading = false
            }

            override fun networkerror() {
                getView().dismissLoading()
                getView().refresh(false)
                // Rolls the page back just as a rejected response does, but page 1 is never
                // lowered.
                if (currentPage > 1) {
                    currentPage--
                }
                isLoading = false
                getView().networkerror()
            }
        })
    }

    private fun parseList(isRefresh: Boolean, data: List<CourseInfo>) {
        getView().showSuccess()

        // On a refresh the old rows are removed first, and the view is told when there are no rows
        // to show.
        if (isRefresh) {
            data_list.clear()
            if (data.isNullOrEmpty()) {
                getView().emptyData()
            }
        }
        data_list.addAll(data)
        plannerAdapter.notifyDataSetChanged()
    }

    override fun cancelAllRequest() {
        searchModel.cancelAllRequest()
    }
}
