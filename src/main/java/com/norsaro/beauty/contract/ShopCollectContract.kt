/*
 * Links a shop-collection presenter with its view. The presenter pages the list by current page
 * and page size, and cancels a collection by organization id and an Int status. The view gets the
 * adapter and signals failure, an empty result or the end of a refresh.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.ShopCollectAdapter

interface ShopCollectContract {
    interface Presenter: BasePresenter {
        fun initAdapter()
        fun cancleShopCollect(organizationeId:String,status: Int)//取消门店收藏
        fun getShopList(currentPage: Int,pageSize:Int)//获取门店收藏列表
    }

    interface View: BaseView<Presenter> {
        fun setAdapter(adapter: ShopCollectAdapter)
        fun onFail()
        fun loadNoData()
        fun refreshFinish(isFinish:Boolean)//刷新完成
    }
}
