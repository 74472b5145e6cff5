/*
 * Backs a web page view with three jobs: opening live or playback screens for mLiveInfo, recording
 * that a product was browsed, and a PayPal payment made in two requests. getPayPalToken fetches a
 * token and passes it with the order to the view, and toRequestPayPal executes a payment from a
 * form map through WebModel. Both payment responses go through the toast variant of
 * HttpResponsePretreatment, and only responses it accepts reach the view.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.AgoraInfo
import com.norsaro.beauty.bean.ExcuteBrainTreePayInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.LiveInfo
import com.norsaro.beauty.bean.PayPalNeedInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.WebContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.PaymentResultModel
import com.norsaro.beauty.model.WebModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl

import java.util.ArrayList
import java.util.HashMap

/**
 * 描述:
 * 网页中 跳转列表 实现
 */
class WebPresenter(view: WebContract.View) : BasePresenterImpl<WebContract.View>(view), WebContract.Presenter {

    private val paymentResultModel: PaymentResultModel by lazy { PaymentResultModel() }
    private val webModel: WebModel by lazy { WebModel() }

    var mLiveInfo: LiveInfo? = null

    /**
     * mLiveInfo must be set before this runs, since both its productId and the object itself are
     * read with !!. The browse is recorded before the view is told to open the live screen.
     */
    private fun startActivityForLive(userId: String, isAlone: Boolean, channelId: String) {
        createOrUpdateBrowse(mLiveInfo!!.productId)
        view.dismissLoading()
        view.startActivityForLive(
            userId, isAlone, channelId, mLiveInfo!!
        )
    }

    /**
     * Same precondition and order as startActivityForLive, with the playback arguments passed
     * through.
     */
    private fun startActivityForPlayback(userId: String, channel: String, vid: String, isNormalLivePlayBack: Boolean) {
        createOrUpdateBrowse(mLiveInfo!!.productId)
        view.dismissLoading()
        view.startActivityForPlayback(userId, channel, vid, isNormalLivePlayBack, mLiveInfo!!)
    }

    var dataList: ArrayList<AgoraInfo> = arrayListOf()

    // 记录用户浏览商品信息
    override fun createOrUpdateBrowse(productId: String) {
        // Fire-and-forget: all three callbacks are empty, so neither the result nor a network
        // error reaches the view.
        webModel.createOrUpdateBrowse(productId, object : BaseCallBack<HttpResponse<Any>> {

            override fun success(data: HttpResponse<Any>) {
            }

            override fun networkerror() {

            }

            override fun onCompleted() {
            }
        })
    }

    override fun getPayPalToken(orderData: PayPalNeedInfo) {
        view.showLoading()

        webModel.getPayPalToken(2, 15, object : BaseCallBack<HttpResponse<String>> {
            override fun success(data: HttpResponse<String>) {
                // 数据处理
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    view.tostartPayPal(orderData, data.data)
                }
            }

            override fun networkerror() {
                // On network failure, loading is dismissed and the shared network message is
                // shown; the view gets no other notice.
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
            }

            override fun onCompleted() {
            }
        })
    }

    override fun toRequestPayPal(dataMap: HashMap<String, String>) {
        view.showLoading()
        webModel.excuteBrainTreePay(dataMap, object : BaseCallBack<HttpResponse<ExcuteBrainTreePayInfo>> {
            override fun success(data: HttpResponse<ExcuteBrainTreePayInfo>) {
                // 数据处理
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    // The executed payment info goes to the view; onCompleted below dismisses
                    // loading.
                    view.payPalPaded(data.data)
                }
            }

            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
            }

            override fun onCompleted() {
                view.dismissLoading()
            }
        })
    }

    override fun cancelAllRequest() {
        webModel.cancelAllRequest()
    }

    override fun toNotificationPayType(payType: Int, orderId: String) {
    }

}
