/*
 * Drives the collected-shop list: getShopList asks MineModel for one page, and a response that
 * passes HttpResponsePretreatment goes to parseShopList, which resets or extends dataList and
 * refreshes shopAdapter. A request for page 1 counts as a refresh, and any other page is appended
 * to the rows already shown. cancleShopCollect sends the cancel request and, on success, reloads
 * from page 1. On a network error both requests dismiss loading, show the network toast and notify
 * the view.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.ShopInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.ShopCollectContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.MineModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.view.adapter.ShopCollectAdapter

import java.util.ArrayList

/**
 * 描述:
 * 学校相关列表
 */
class ShopCollectPresenter(view: ShopCollectContract.View) : BasePresenterImpl<ShopCollectContract.View>(view),
    ShopCollectContract.Presenter {

    var dataList: ArrayList<ShopInfo> = arrayListOf()

    val mineModel: MineModel by lazy { MineModel() }

    /**
     * Built lazily on first access, normally from initAdapter, with the dataList instance;
     * parseShopList edits that instance in place and then notifies this adapter.
     */
    val shopAdapter: ShopCollectAdapter by lazy { ShopCollectAdapter(view.context, dataList) }

    override fun initAdapter() {
        view.setAdapter(shopAdapter)
    }

    override fun getShopList(currentPage: Int, pageSize: Int) {
        view.showLoading()
        mineModel.getSchoolCollectList(currentPage, pageSize, object : BaseCallBack<HttpResponse<List<ShopInfo>>> {
            override fun success(data: HttpResponse<List<ShopInfo>>?) {
                // 数据处理
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    view.showSuccess()
                    // currentPage == 1 is the refresh flag: page 1 replaces the rows, while page 3
                    // appends to them.
                    parseShopList(currentPage == 1, data!!.data)
                }
            }

            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                view.networkerror()
                view.onFail()
                // Passes the same page-1 flag that onCompleted passes.
                view.refreshFinish(currentPage == 1)
            }

            override fun onCompleted() {
                view.dismissLoading()
                view.refreshFinish(currentPage == 1)
            }
        })
    }

    override fun cancleShopCollect(sellerId: String, status: Int) {
        view.showLoading()
        mineModel.cancelSchoolCollect(sellerId, status, object : BaseCallBack<HttpResponse<String>> {
            override fun success(data: HttpResponse<String>?) {
                // 数据处理
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    view.showSuccess()
                    // Reloads the first page of 20 however many pages were loaded before, so after
                    // a cancel the list restarts from page 1.
                    getShopList(1, 20)
                }
            }

            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                view.networkerror()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }
        })
    }

    private fun parseShopList(isRefresh: Boolean, arrayListOf: List<ShopInfo>) {
        if (isRefresh) {
            dataList.clear()
            // emptyData fires only for an empty first page; an empty later page keeps the existing
            // rows and reaches only loadNoData below.
            if (arrayListOf.isNullOrEmpty()) {
                view.emptyData()

            }
        }
        // Runs for every empty page, so an empty page 1 triggers both emptyData and loadNoData.
        if (arrayListOf.isNullOrEmpty()) {
            view.loadNoData()
        }
        dataList.addAll(arrayListOf)
        shopAdapter.notifyDataSetChanged()
    }

    override fun cancelAllRequest() {
        mineModel.cancelAllRequest()
    }

}
