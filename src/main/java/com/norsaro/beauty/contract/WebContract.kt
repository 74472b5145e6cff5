/*
 * Links a web page presenter with its view for payment and browsing flows. The presenter takes a
 * string map to request a PayPal link, reports a payment type for an order code, fetches a token
 * for a PayPalNeedInfo and records a browse by id. The view receives that same PayPalNeedInfo
 * together with the token, plus payment results and live or playback launch data.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.ExcuteBrainTreePayInfo
import com.norsaro.beauty.bean.LiveInfo
import com.norsaro.beauty.bean.PayPalNeedInfo
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView

interface WebContract {
    interface Presenter: BasePresenter{
        fun toRequestPayPal(map: HashMap<String,String>)//获取paypal链接

        fun toNotificationPayType(paytype: Int, orderCode: String)


        fun  getPayPalToken(data: PayPalNeedInfo)

        fun createOrUpdateBrowse(id: String)
    }
    interface View: BaseView<Presenter>{
        fun tostartPayPal(data: PayPalNeedInfo, token: String)
        /**
         * Delivers the payment outcome as an ExcuteBrainTreePayInfo.
         */
        fun payPalPaded(data: ExcuteBrainTreePayInfo)
        fun startActivityForLive(userId: String, alone: Boolean, channelId:String, liveInfo: LiveInfo)
        fun startActivityForPlayback(userId: String, channel: String, vid:String, normalLivePlayBack:Boolean, liveInfo:LiveInfo)

    }
}
