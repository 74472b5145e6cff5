/*
 * One-to-one live contract, covering the live info, RTC token, whiteboard app id and token, and
 * whiteboard room token. It adds a whiteboard channel lookup by folder id and course schedule id.
 * Each presenter request has a same-named view method that receives its result.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.Live
import com.norsaro.beauty.bean.WhiteAppIdToken
import com.norsaro.beauty.bean.live.LiveInfo
import com.norsaro.beauty.live.bean.channel.RtcTokenBean
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import okhttp3.RequestBody

interface LiveOneToOneContract {

    interface View : BaseView<Presenter>  {
        fun getLiveInfo(liveInfo: LiveInfo)
        fun getRtcToken(rtcTokenBean: RtcTokenBean)
        fun getWhiteAppIdToken(whiteAppIdToken: WhiteAppIdToken)
        /**
         * Receives the whiteboard lookup result as a Live bean.
         */
        fun getWhiteBoardChannelId(appidandChannelid: Live)
        fun getWhiteBoardRoomToken(roomToken: String)
    }


    interface Presenter : BasePresenter {
        /**
         * Keyed by course_sched_id here, where the one-to-many contract uses a channelId.
         */
        fun getLiveInfo(url:String,course_sched_id: String)//获取直播相关信息
        fun getRtcToken(url:String,channelId: String)//获取RTCToken
        fun getWhiteAppIdToken()//获取白板AppId和token
        /**
         * The result reaches View.getWhiteBoardChannelId as a Live bean.
         */
        fun getWhiteBoardChannelId(folderid: String, course_sched_id: String)//获取白板信息
        /**
         * Same signature as the one-to-many contract's room-token request.
         */
        fun getWhiteBoardRoomToken(whiteBoardApi: Map<String,String>,url:String,headersMap: RequestBody)//获取白板房间token

    }
}
