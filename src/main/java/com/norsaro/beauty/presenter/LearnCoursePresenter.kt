/*
 * Paged course search for the learning-course screen. getData resets the paging state, rebuilds
 * the shared conditionMap and loads page 1. pullToLoad moves to the next page while hasMore is
 * true, and every page reuses the same conditionMap. isLoading stops loads from overlapping: it is
 * set before each request and cleared only in onCompleted, in networkerror, or when there are no
 * more pages. Course types and keywords come through HomeModel and are separate from the paging.
 */
package com.norsaro.beauty.presenter

import android.util.Log
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.KeyWord
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo
import com.norsaro.beauty.bean.learnCourse.LearnCourseTypeInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.LearnCourseContract
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.HomeModel
import com.norsaro.beauty.model.SearchModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl

/**
 * 学习课程
 * */
class LearnCoursePresenter(view: LearnCourseContract.View) : BasePresenterImpl<LearnCourseContract.View>(view), LearnCourseContract.Presenter {
    /**
     * 是否正在加载
     */
    var isLoading = false
    //模型层
    private val searchModel by lazy { SearchModel() }
    /**
     * Handles the keyword and course-type requests. cancelAllRequest leaves these requests
     * running.
     */
    private val homeModel by lazy { HomeModel() }
    //当前的页码
    var currentPage = 1
    //分页大小
    var pageSize = 20
    //总页数
    var total = 1
    //是否还有更多加载
    var hasMore = true
    //筛选条件
    val conditionMap = HashMap<String, Any>()

    /**
     * 获取数据
     * @param [param] 筛选条件
     */
    override fun getData(param: Map<String, Any>) {
        // getData does not check isLoading, so a new search can start while an older page is still
        // loading.
        currentPage = 1
        isLoading = true
        hasMore = true

        // Clearing stops filters from an earlier search leaking into this one. The location and
        // category keys are written afterwards, so they replace any same-named keys the caller
        // passed.
        conditionMap.clear()
        if (param.isNotEmpty()) {
            conditionMap.putAll(param)
        }
        conditionMap[Common.latitude] = MyApplication.lat
        conditionMap[Common.longitude] = MyApplication.lon
        //商品类型: 学习课程
        conditionMap[Common.productCateType] = "2"

        getList()
    }

    /**
     * 获取品类关键字
     */
    override fun getKeyWord() {
        homeModel.getCourseKeyWord(object : BaseCallBack<HttpResponse<KeyWord>> {
            override fun success(data: HttpResponse<KeyWord>) {
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    view.setKeyWord(data.data!!)
                }
            }

            override fun networkerror() {}

            override fun onCompleted() {}
        })
    }

    /**
     * 上拉加载更多
     */
    override fun pullToLoad() {
        // Also blocks a pull while getData's first page is still loading.
        if (isLoading) return
        isLoading = true
        //更多加载
        if (hasMore) {
            // The page number goes up before the request, and networkerror moves it back. For
            // example, if page 3 fails the page returns to 2, and the next pull asks for 3 again.
            currentPage++
            getList()
        } else {
            // No request is sent. The flag is cleared here because no callback will clear it.
            isLoading = false
            view.refresh(true)
        }
    }

    /**
     * 获取课程列表
     */
    private fun getList() {
        //显示加载中
        view.showLoading()
        searchModel.getLearnCourseSearch(currentPage, pageSize, conditionMap, object : BaseCallBack<HttpResponse<List<LearnCourseListInfo>>> {

            override fun success(data: HttpResponse<List<LearnCourseListInfo>>) {
                view.dismissLoading()
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    // A null or empty page ends paging. The empty view appears only for page 1,
                    // and parseList still receives an empty list so the view can finish the load.
                    if (data.data.isNullOrEmpty()) {
                        hasMore = false
                        view.showSuccess()
                        if (currentPage == 1) {
                            view.emptyData()
                        }
                        view.parseList(currentPage == 1, data.data ?: emptyList())
                    } else {
                        // Any non-empty page allows another pull, even one shorter than pageSize.
                        hasMore = true
                        view.showSuccess()
                        view.parseList(currentPage == 1, data.data!!)
                    }
                } else {
                    // A rejected response is shown as a network error, and the page number is not
                    // moved back, unlike in networkerror.
                    view.networkerror()
                }
            }

            override fun networkerror() {
                view.dismissLoading()
                view.refresh(false)
                // Page 1 is never moved back, so the page number stays at 1 or above.
                if (currentPage > 1) {
                    currentPage--
                }
                isLoading = false
                view.networkerror()
            }

            // Ends the refresh as successful and releases the loading guard.
            override fun onCompleted() {
                view.dismissLoading()
                view.refresh(true)
                isLoading = false
            }
        })
    }

    /**
     * 取消所有请求
     */
    override fun cancelAllRequest() {
        // Cancels only the search requests. Type-list and keyword requests through homeModel keep
        // running.
        searchModel.cancelAllRequest()
    }

    /**
     * 获取课程分类
     */
    override fun getDataTypeList() {
        //显示加载中
        view.showLoading()
        homeModel.getLearnCourseTypeList(object : BaseCallBack<HttpResponse<List<LearnCourseTypeInfo>>> {
            override fun success(data: HttpResponse<List<LearnCourseTypeInfo>>) {
                view.dismissLoading()
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    Log.d("2323232", "success: ${data.data}")
                    // An accepted response with null data is dropped and the view is not told.
                    if (data.data != null) {
                        view.parseType(data.data!!)
                    }
                } else {
                    view.networkerror()
                }
            }

            override fun networkerror() {
                view.dismissLoading()
                view.networkerror()
            }

            // The loading indicator is hidden in success and networkerror instead.
            override fun onCompleted() {}

        })
    }
}
