/*
 * One-to-many live contract. The presenter fetches the live info and an RTC token for a channel at
 * given URLs, a whiteboard app id and token, and a whiteboard room token. Each result reaches the
 * view method of the same name.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.WhiteAppIdToken
import com.norsaro.beauty.bean.live.LiveInfo
import com.norsaro.beauty.live.bean.channel.RtcTokenBean
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import okhttp3.RequestBody

interface LiveOneToMoreContract {

    interface View : BaseView<Presenter>  {
        fun getRtcToken(rtcTokenBean: RtcTokenBean)
        fun getWhiteAppIdToken(whiteAppIdToken: WhiteAppIdToken)
        /**
         * The room token arrives as a plain String rather than a bean.
         */
        fun getWhiteBoardRoomToken(roomToken: String)
        fun getLiveInfo(liveInfo: LiveInfo)
    }


    interface Presenter : BasePresenter {
        fun getLiveInfo(url:String,channelId: String)//获取直播相关信息
        /**
         * The result reaches View.getRtcToken as an RtcTokenBean.
         */
        fun getRtcToken(url:String,channelId: String)//获取RTCToken
        fun getWhiteAppIdToken()//获取白板AppId和token
        /**
         * whiteBoardApi is a map of strings next to the URL and RequestBody; its keys are not
         * defined here.
         */
        fun getWhiteBoardRoomToken(whiteBoardApi: Map<String,String>,url:String,headersMap: RequestBody)//获取白板房间token

    }
}
