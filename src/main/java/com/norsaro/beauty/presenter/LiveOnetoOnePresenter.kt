/*
 * Presenter for the one-to-one live screen, built the same way as the one-to-many presenter: each
 * method sends its arguments to a lazily created LiveModel with an anonymous BaseCallBack, and the
 * callback passes the payload to the matching view method. It adds getWhiteBoardChannelId, which
 * calls the model's getNameToken and hands the view a Live. Gating differs by call. The channel id
 * and RTC token responses must pass HttpResponsePretreatment.pretreatToast and be non-null, the
 * app id token and live info only need non-null data, and the whiteboard room token must be a
 * non-empty String. Network errors show a localized toast, except in getLiveInfo, which only logs.
 */
package com.norsaro.beauty.presenter

import android.text.TextUtils
import android.util.Log
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.AgoraInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.Live
import com.norsaro.beauty.bean.WhiteAppIdToken
import com.norsaro.beauty.bean.live.LiveInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.LiveOneToOneContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.live.bean.channel.RtcTokenBean
import com.norsaro.beauty.model.LiveModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import okhttp3.RequestBody

class LiveOnetoOnePresenter(view: LiveOneToOneContract.View) :
    BasePresenterImpl<LiveOneToOneContract.View>(view), LiveOneToOneContract.Presenter {
    var dataList = ArrayList<AgoraInfo>()
    /**
     * The model is created on first use by the lazy delegate and shared by every request method
     * here and by cancelAllRequest.
     */
    private val liveModel : LiveModel by lazy{ LiveModel()}

    override fun getWhiteBoardChannelId(url: String, channelPwd: String) {
        isViewAttached()
        // The model method has a different name from this one: the whiteboard channel id is
        // fetched with getNameToken, and its payload type is Live.
        liveModel.getNameToken(url, channelPwd, object : BaseCallBack<HttpResponse<Live>> {
            override fun success(data: HttpResponse<Live>) {
                isViewAttached()
                // The response must first be accepted by pretreatToast and then carry non-null
                // data; otherwise it is dropped silently.
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    if (data.data != null) {
                        getView().getWhiteBoardChannelId(data.data as Live)
                    }
                }
            }

            override fun onCompleted() {
            }

            override fun networkerror() {
                isViewAttached()
                // The toast text comes from the view's context, so the view has to be able to
                // provide one when a network error arrives.
                getView().showToast(getView().context.getString(R.string.network_error_please_try_again_later))
            }

        })
    }

    override fun getRtcToken(url: String, channelPwd: String) {
        isViewAttached()
        liveModel.getRtcToken(url, channelPwd, object : BaseCallBack<HttpResponse<RtcTokenBean>> {
            override fun success(data: HttpResponse<RtcTokenBean>) {
                isViewAttached()
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    if (data.data != null) {
                        Log.d("!1111111", "RtcToken")
                        getView().getRtcToken(data.data as RtcTokenBean)
                    }
                }
            }

            override fun onCompleted() {
            }

            override fun networkerror() {
                isViewAttached()
                getView().showToast(getView().context.getString(R.string.network_error_please_try_again_later))
            }

        })
    }

    override fun getWhiteBoardRoomToken(
        headers: Map<String, String>,
        url: String, data: RequestBody
    ) {
        isViewAttached()
        // The room token comes back as a raw String, not an HttpResponse, so pretreatToast is
        // never consulted for it.
        liveModel.getWhiteBoardRoomToken(headers, url, data, object : BaseCallBack<String> {
            override fun success(data: String) {
                isViewAttached()
                // TextUtils.isEmpty covers both null and "", and the log line sits inside this
                // branch, so it is written only when a token is actually forwarded.
                if (!TextUtils.isEmpty(data)) {
                    Log.d("rootTokenWhiteBoardId", "getRootTokenWhiteBoardId")
                    getView().getWhiteBoardRoomToken(data)
                }
            }

            override fun onCompleted() {
            }

            override fun networkerror() {
                isViewAttached()
                getView().showToast(getView().context.getString(R.string.network_error_please_try_again_later))
            }

        })
    }

    override fun getWhiteAppIdToken() {
        isViewAttached()
        liveModel.getWhiteAppIdToken(object : BaseCallBack<HttpResponse<WhiteAppIdToken>> {
            override fun success(data: HttpResponse<WhiteAppIdToken>) {
                isViewAttached()
                // Only the null check gates this one; pretreatToast is not called, so any response
                // whose data is set reaches the view.
                if (data.data != null) {
                    getView().getWhiteAppIdToken(data.data as WhiteAppIdToken)
                }
            }

            override fun onCompleted() {
            }

            override fun networkerror() {
                isViewAttached()
                getView().showToast(getView().context.getString(R.string.network_error_please_try_again_later))
            }

        })
    }

    override fun getLiveInfo(url: String, param: String) {
        isViewAttached()
        liveModel.getLiveInfo(url, param, object : BaseCallBack<HttpResponse<LiveInfo>> {
            override fun success(data: HttpResponse<LiveInfo>) {
                isViewAttached()
                // There is no pretreatToast step here either; any non-null LiveInfo is forwarded
                // to the view.
                if (data.data != null) {
                    getView().getLiveInfo(data.data as LiveInfo)
                }
            }

            override fun onCompleted() {
            }

            override fun networkerror() {
                // A failed live-info request shows the user nothing; it only writes an error log.
                Log.e("TAG", "getLiveInfo : networkerror: ")
            }

        })
    }

    override fun cancelAllRequest() {
        // This forwards to the shared model instance with no view-attachment check.
        liveModel.cancelAllRequest()
    }
}
