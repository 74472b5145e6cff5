/*
 * Loads the coupons of the chosen type into one shared list, which a lazily built CouponAdapter
 * displays, and lets the user select one coupon at a time. setType stores mType and reloads.
 * getData sends mType as text to MineModel.getCouponList, and a successful response replaces the
 * contents of couponList. initAdapter gives the adapter to the view. refreshAdapter toggles the
 * tapped coupon and unchecks the others.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CouponBean
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.CouponContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.MineModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.view.adapter.CouponAdapter

class CouponPresenter (view: CouponContract.View) :BasePresenterImpl<CouponContract.View>(view),CouponContract.Presenter{

    /**
     * Type sent to the server; the default 1 is sent as "1".
     */
    var mType=1
    val mineModel:MineModel by lazy {
        MineModel()
    }

    var couponList= ArrayList<CouponBean>()

    /**
     * The adapter holds couponList itself, so clear and addAll followed by notifyDataSetChanged
     * update the display without building a new adapter.
     */
    val couponAdapter:CouponAdapter by lazy {
        CouponAdapter(view.getContext(),couponList)
    }


    override fun initAdapter() {
        view.setCouponAdapter(couponAdapter)
    }

    override fun setType(type:Int) {
        this.mType=type
        getData()
    }

    override fun getData() {

        view.showLoading()


        mineModel.getCouponList(""+mType,object : BaseCallBack<HttpResponse<List<CouponBean>>> {
            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.getContext().getString(R.string.network_error_please_try_again_later))
                view.networkerror()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<List<CouponBean>>) {

                if (HttpResponsePretreatment.pretreatNoToast(data)) {

                    view.showSuccess()
                    // orEmpty turns null data into an empty list, so that case also reaches
                    // emptyData.
                    parseCouponList(data.data.orEmpty())

                }
            }

        })


    }

    private fun parseCouponList(list: List<CouponBean>){
        couponList.clear()

        // The list is cleared and the adapter notified even when the result is empty, so coupons
        // from the previous type do not stay on screen.
        if(list.isNullOrEmpty()){
            view.emptyData()
        }

        couponList.addAll(list)
        couponAdapter.notifyDataSetChanged()

    }

    /**
     * pos indexes couponList. Items equal by == to the tapped one flip their check and all others
     * are unchecked. So tapping a checked coupon leaves nothing selected, and tapping an unchecked
     * one leaves only it selected.
     */
    override fun refreshAdapter(pos:Int) {

        couponList.forEach {
            if (couponList[pos]==it){

                if(it.check){
                    it.check=false
                }else{
                    it.check=true
                }

            }else{
                it.check=false
            }
        }

        couponAdapter.notifyDataSetChanged()

    }

    override fun cancelAllRequest() {
        mineModel.cancelAllRequest()
    }



}
