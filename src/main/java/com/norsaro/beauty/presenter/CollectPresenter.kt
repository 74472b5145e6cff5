/*
 * Loads the user's paged favourites for one of three tabs and feeds each page into the matching
 * list adapter shown by the view. setType turns the tab number into the type code sent to the
 * server and attaches that tab's adapter, then getData fetches page 1, and pullToLoad fetches each
 * later page. Each fetch path has its own callback, which replaces or appends to its backing list
 * and notifies its adapter. The shared fields isLoading, currentPage and hasMore link these calls,
 * so pullToLoad starts no second request while one is running, and a failed later page is asked
 * for again.
 */
package com.norsaro.beauty.presenter

import android.util.Log

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.PlannerInfo
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.CollectContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.MineModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.view.adapter.CollectPlannerAdapter
import com.norsaro.beauty.view.adapter.LearnCourseAdapter
import com.norsaro.beauty.view.adapter.SpaceAdapter

class CollectPresenter(view: CollectContract.View) : BasePresenterImpl<CollectContract.View>(view), CollectContract.Presenter {

    /**
     * Set before a request starts and cleared in onCompleted or networkerror, or at once in
     * pullToLoad when no pages are left.
     */
    var isLoading = false//是否正在加载数据
    /**
     * After setType this holds the server code 1, 5 or 6, not the tab number; until then its value
     * 2 matches no code, so getData would fall through to getList.
     */
    var mType: Int = 2//2==>日程分页类型 1==>产品分页类型 3==>计划进度分页类型  ====>当前选择显示的类型
    /**
     * 1-based; the callbacks treat page 1 as a refresh that replaces the list.
     */
    var currentPage = 1
    var pageSize = 20
    /**
     * Set false when a page comes back empty, after which pullToLoad stops asking for more.
     */
    var hasMore = true
    private val mineModel: MineModel by lazy {
        MineModel()
    }

    ////首页
    var courseList = arrayListOf<LearnCourseListInfo>()//首页数据list
    /**
     * Created on first access with the courseList object itself, so the list must be changed in
     * place with clear and addAll; assigning a new list to courseList would leave the adapter
     * showing the old one.
     */
    val homeAdapter: LearnCourseAdapter by lazy {
        LearnCourseAdapter(view.context, courseList)
    }
    //产品
    var spaceList = arrayListOf<CourseInfo>()
    /**
     * Shares spaceList with the adapter in the same way.
     */
    val spaceAdapter: SpaceAdapter by lazy {
        SpaceAdapter(view.context, spaceList)
    }
    //计划进度
    var plannerList = arrayListOf<PlannerInfo>()
    /**
     * Shares plannerList with the adapter in the same way.
     */
    val collectPlannerAdapter: CollectPlannerAdapter by lazy {
        CollectPlannerAdapter(view.context, plannerList)
    }

    override fun pullToLoad() {
        if (isLoading) {
            return
        }
        isLoading = true
        if (hasMore) {
            // The page is advanced before the request, so a fetch that fails must undo it. For
            // example, after page 1 this makes 2; if page 2 fails, networkerror puts it back to 1.
            currentPage++
            if (mType == 6) {
                //计划
                getPlannerCollect()
            } else if (mType == 1) {
                //日程
                getMyProductCollectionList()
            } else {
                getList()
            }
        } else {
            // No request is made here, so loading is cleared directly and refresh(true) ends the
            // pull gesture.
            isLoading = false
            getView().refresh(true)
        }
    }

    override fun setType(type: Int) {
        mType = type
        when (mType) {
            1 -> {
                //产品
                getView().setSpaceAdapter(spaceAdapter)
                // Tab 1 shows spaceAdapter and sends code 5, which getData routes to getList.
                mType = 5
            }
            2 -> {
                //日程
                getView().setHomeAdapter(homeAdapter)
                // Tab 2 shows homeAdapter and sends code 1, which routes to
                // getMyProductCollectionList.
                mType = 1
            }
            3 -> {
                //计划
                getView().setCollectPlannerAdapter(collectPlannerAdapter)
                mType = 6//传进去后台的是什么样的值，1--日程，5--产品，6--计划
            }
        }
        // Any other type keeps the given value, attaches no adapter and reaches getList through
        // getData.
        getData()
    }

    //收藏
    override fun getData() {
        // Starting again from page 1 makes the callbacks see currentPage == 1 and replace the list
        // instead of appending to it.
        currentPage = 1
        isLoading = true
        hasMore = true
        if (mType == 6) {
            //计划进度
            getPlannerCollect()
        } else {
            if (mType == 1) {
                //日程
                getMyProductCollectionList()
            } else {
                getList()
            }
        }
    }


    /**
     * 产品 收藏列表
     */
    private fun getList() {
        // Without a logged-in user no request is sent and no callback runs.
        if (!MyApplication.getInstance().isLogined()) {
            return
        }
        getView().showLoading()
        Log.i("currentPage=========", currentPage.toString() + "++++++++++++++" + mType)
        // Sends mType as the collection type; the results fill spaceList.
        mineModel.getCollectList(currentPage, pageSize, MyApplication.getInstance().loginUser.id, mType, object : BaseCallBack<HttpResponse<List<CourseInfo>>> {
            override fun success(data: HttpResponse<List<CourseInfo>>) {
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    getView().showSuccess()
                    // An empty page ends paging. On page 1 the empty list is still parsed, so the
                    // old items are cleared and emptyData is shown.
                    if (data.data == null || data.data.isEmpty()) {
                        hasMore = false
                        parseSpaceList(currentPage == 1, arrayListOf())
                    } else {
                        hasMore = true
                        parseSpaceList(currentPage == 1, data.data)
                    }
                }
            }

            override fun networkerror() {
                getView().dismissLoading()
                getView().showToast(getView().context.getString(R.string.network_error_please_try_again_later))
                getView().refresh(false)
                // Undoes the increment from pullToLoad so the next pull asks for the same page
                // again; page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--
                }
                isLoading = false
                getView().networkerror()
            }

            override fun onCompleted() {
                getView().dismissLoading()
                getView().refresh(true)
                isLoading = false
            }
        })
    }

    /**
     * 日程 收藏列表
     */
    private fun getMyProductCollectionList() {
        if (!MyApplication.getInstance().isLogined()) {
            return
        }
        getView().showLoading()
        Log.i("currentPage=========", currentPage.toString() + "++++++++++++++" + mType)
        // Same flow as getList, but the results fill courseList.
        mineModel.getMyProductCollectionList(currentPage, pageSize, MyApplication.getInstance().loginUser.id, mType, object : BaseCallBack<HttpResponse<List<LearnCourseListInfo>>> {
            override fun success(data: HttpResponse<List<LearnCourseListInfo>>) {
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    getView().showSuccess()
                    if (data.data == null || data.data.isEmpty()) {
                        hasMore = false
                        parseCourseList(currentPage == 1, arrayListOf())
                    } else {
                        hasMore = true
                        parseCourseList(currentPage == 1, data.data)
                    }
                }
            }

            override fun networkerror() {
                getView().dismissLoading()
                getView().showToast(getView().context.getString(R.string.network_error_please_try_again_later))
                getView().refresh(false)
                if (currentPage > 1) {
                    currentPage--
                }
                isLoading = false
                getView().networkerror()
            }

            override fun onCompleted() {
                getView().dismissLoading()
                getView().refresh(true)
                isLoading = false
            }
        })
    }

    /**
     * 计划进度分页数据
     */
    fun getPlannerCollect() {
        if (!MyApplication.getInstance().isLogined()) {
            return
        }
        getView().showLoading()
        // Sends neither the user id nor mType; the results fill plannerList.
        mineModel.getCollectPlannerList(currentPage, pageSize, object : BaseCallBack<HttpResponse<List<PlannerInfo>>> {
            override fun success(data: HttpResponse<List<PlannerInfo>>) {
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    getView().showSuccess()
                    if (data.data == null || data.data.isEmpty()) {
                        hasMore = false
                        parseCollectPlannerList(currentPage == 1, arrayListOf())
                    } else {
                        hasMore = true
                        parseCollectPlannerList(currentPage == 1, data.data)
                    }
                }
            }

            override fun networkerror() {
                getView().dismissLoading()
                getView().showToast(getView().context.getString(R.string.network_error_please_try_again_later))
                getView().refresh(false)
                if (currentPage > 1) {
                    currentPage--
                }
                isLoading = false
                getView().networkerror()
            }

            override fun onCompleted() {
                getView().dismissLoading()
                getView().refresh(true)
                isLoading = false
            }
        })
    }

    /**
     * 展示日程分页数据展示
     */
    private fun parseCourseList(isRefresh: Boolean, list: List<LearnCourseListInfo>) {
        getView().showSuccess()
        // A refresh empties the list before adding the page; otherwise the page is appended after
        // the items already shown.
        if (isRefresh) {
            courseList.clear()
            if (list == null || list.isEmpty()) {
                getView().emptyData()
            }
        }

        courseList.addAll(list)
        // Redraws the whole list, because the adapter reads the same courseList that was just
        // changed.
        homeAdapter.notifyDataSetChanged()
    }

    /**
     * 展示产品分页数据展示
     */
    private fun parseSpaceList(isRefresh: Boolean, list: List<CourseInfo>) {
        getView().showSuccess()
        if (isRefresh) {
            spaceList.clear()
            if (list == null || list.isEmpty()) {
                getView().emptyData()
            }
        }
        spaceList.addAll(list)
        // Redraws the whole list for the same reason as the course list.
        spaceAdapter.notifyDataSetChanged()
    }


    /**
     * 展示计划分页数据展示
     */
    private fun parseCollectPlannerList(isRefresh: Boolean, list: List<PlannerInfo>) {
        getView().showSuccess()
        if (isRefresh) {
            plannerList.clear()
            if (list == null || list.isEmpty()) {
                getView().emptyData()
            }
        }
        plannerList.addAll(list)
        // Redraws the whole list for the same reason as the course list.
        collectPlannerAdapter.notifyDataSetChanged()
    }

    override fun cancelAllRequest() {
        // Passes the cancel on to the model, which holds every request this class makes.
        mineModel.cancelAllRequest()
    }
}
