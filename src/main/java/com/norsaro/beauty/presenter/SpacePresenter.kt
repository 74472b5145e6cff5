/*
 * Keeps paging state for a course list shown through SpaceAdapter over data_list. setType restarts
 * from page 1, and pullToLoad asks for another page only while no load is marked in progress and
 * currentPage has not passed total; both paths go through getList.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.contract.SpaceContract
import com.norsaro.beauty.model.SearchModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.view.adapter.SpaceAdapter

import java.util.ArrayList

/**
 * spacePresenter
 */
class SpacePresenter(view: SpaceContract.View) : BasePresenterImpl<SpaceContract.View>(view), SpaceContract.Presenter {

    var isLoading = false
    var currentPage = 1
    var pageSize = 20
    var total = 1


    private val courseModel: SearchModel by lazy { SearchModel() }

    var data_list: ArrayList<CourseInfo> = arrayListOf()

    val spaceAdapter: SpaceAdapter by lazy { SpaceAdapter(view.context, data_list) }

    override fun initAdapter() {
        view.setSpaceAdapter(spaceAdapter)
    }

    override fun setType(type: String) {
        getData()
    }

    /**
     * 获取数据
     */
    private fun getData() {
        currentPage = 1
        isLoading = true
        getList()
    }

    override fun pullToLoad() {
        // isLoading blocks a second load-more while one is marked as running.
        if (isLoading) {
            return
        }
        isLoading = true
        // With the initial total of 1, only page 1 qualifies; for example, currentPage 2 with
        // total 1 skips the request.
        if (currentPage <= total) {
            getList()
        }
    }

    private fun getList() {
    }

    override fun cancelAllRequest() {
        courseModel.cancelAllRequest()
    }
}
