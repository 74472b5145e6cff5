/*
 * Guest live contract. The presenter logs a guest into a course schedule, fetches an RTC token for
 * a folder id, and fetches a whiteboard room token by URL with an OkHttp RequestBody. Each result
 * goes to its own view callback.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.live.LiveGuestLoginBean
import com.norsaro.beauty.live.bean.channel.RtcTokenBean
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import okhttp3.RequestBody

interface LiveGuestContract {

    interface View : BaseView<Presenter>  {
        fun getLiveLoginSuccess(liveBean: LiveGuestLoginBean)
        fun getRtcTokenSuccess(rtcTokenBean: RtcTokenBean)
        /**
         * The room token arrives as a plain String.
         */
        fun getRootTokenWhiteBoardId(roomToken: String)
    }


    interface Presenter : BasePresenter {
        fun getLiveLogin( courseSchedId:String)
        fun getRtcToken( folderid:String)
        /**
         * headersMap is typed as an OkHttp RequestBody, sent along with the URL.
         */
        fun getRootTokenWhiteBoardId( url:String,headersMap:RequestBody)

    }
}
