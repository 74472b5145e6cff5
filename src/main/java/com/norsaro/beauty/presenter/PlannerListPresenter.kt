/*
 * Loads planner categories from PlannerModel, puts them in a PlannerTypeAdapter and keeps one of
 * them marked as selected. getData asks for the categories of a type, and on success parseList
 * refills dataList, adds an "all" entry at the front and passes the list to the view.
 * typeAdapterScroll and vpScrolltoPosition let the adapter and the view change the selection and
 * the pager position through this presenter.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.PlannerTypeInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.PlannerListContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.PlannerModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.view.adapter.PlannerTypeAdapter

/**
 * PlannerListPresenter:规划列表
 */

class PlannerListPresenter(view: PlannerListContract.View) : BasePresenterImpl<PlannerListContract.View>(view), PlannerListContract.Presenter {
    /**
     * The same list is shared with plannerTypeAdapter and passed to refreshTypeData, so it has to
     * be changed in place.
     */
    var dataList: ArrayList<PlannerTypeInfo> = ArrayList()//品类数据源

    val plannerTypeAdapter: PlannerTypeAdapter by lazy {
        // The adapter gets this presenter so that it can call back into it.
        PlannerTypeAdapter(view.context, dataList, this)
    }

    private val plannerModel by lazy { PlannerModel() }//规划模块

    override fun initAdapter() {
        getView().setAdapter(plannerTypeAdapter)
    }

    override fun getData(type: Int) {
        getView().showLoading()
        plannerModel.getTypeData(type, object : BaseCallBack<HttpResponse<List<PlannerTypeInfo>>> {
            override fun success(data: HttpResponse<List<PlannerTypeInfo>>) {
                getView().showSuccess()
                // A response that fails pretreatment leaves the current list and adapter as they
                // are.
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    parseList(data.data)
                }
            }

            override fun networkerror() {
                getView().networkerror()
                getView().dismissLoading()
            }

            override fun onCompleted() {
                getView().dismissLoading()
            }
        })
    }

    private fun parseList(data: List<PlannerTypeInfo>) {
        dataList.clear()
        dataList.addAll(data)
        // The "all" entry is added after the server entries, so index 0 is always it, and its -1
        // matches the type for which PlannerLFragmentPresenter adds no professionalCategory
        // condition.
        dataList.add(0, PlannerTypeInfo(getView().context.getString(R.string.all), -1, true))
        plannerTypeAdapter.notifyDataSetChanged()
        (getView() as PlannerListContract.View).refreshTypeData(dataList)
    }

    override fun typeAdapterScroll(position: Int) {
        // Exactly one entry ends up selected; position must be a valid index of dataList or an
        // exception is thrown.
        for (info in dataList) {
            info.isSelect = false
        }
        dataList[position].isSelect = true
        plannerTypeAdapter.notifyDataSetChanged()
    }

    override fun vpScrolltoPosition(position: Int) {
        getView().vpScrolltoPosition(position)
    }
    override fun cancelAllRequest() {
        plannerModel.cancelAllRequest()
    }
}
