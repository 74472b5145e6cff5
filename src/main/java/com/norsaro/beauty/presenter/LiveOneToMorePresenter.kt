/*
 * Presenter for the one-to-many live screen. Each request method passes its arguments to a lazily
 * built LiveModel along with an anonymous BaseCallBack, and that callback forwards the decoded
 * payload to the matching view method. Wrapped HttpResponse results reach the view only when
 * HttpResponsePretreatment.pretreatToast accepts them and their data field is non-null. The
 * whiteboard room token arrives as a plain String and is forwarded only when it is non-empty.
 * Network failures show a localized toast, except in getLiveInfo, which only logs;
 * cancelAllRequest goes to the same LiveModel instance that started the requests.
 */
package com.norsaro.beauty.presenter

import android.text.TextUtils
import android.util.Log
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.AgoraInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.WhiteAppIdToken
import com.norsaro.beauty.bean.live.LiveInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.LiveOneToMoreContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.live.bean.channel.RtcTokenBean
import com.norsaro.beauty.model.LiveModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import okhttp3.RequestBody

class LiveOneToMorePresenter(view: LiveOneToMoreContract.View) :
    BasePresenterImpl<LiveOneToMoreContract.View>(view), LiveOneToMoreContract.Presenter {
    var dataList = ArrayList<AgoraInfo>()
    /**
     * Kotlin's lazy delegate builds the model on first access, and every request method and
     * cancelAllRequest then share it; calling cancelAllRequest before any request creates the
     * model just to cancel on it.
     */
    private val liveModel : LiveModel by lazy{ LiveModel()}

    override fun getRtcToken(url: String, channelPwd: String) {
        isViewAttached()
        // The result comes back through the callback, not a return value; onCompleted is empty, so
        // only success or networkerror does any work.
        liveModel.getRtcToken(url, channelPwd, object : BaseCallBack<HttpResponse<RtcTokenBean>> {
            override fun success(data: HttpResponse<RtcTokenBean>) {
                isViewAttached()
                // There are two gates: pretreatToast must accept the response, and then the
                // payload must be non-null; a response that fails either is dropped without the
                // view hearing of it.
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    if (data.data != null) {
                        Log.d("!1111111", "getOneToMoreRtcToken")
                        // The explicit cast hands the view a non-null RtcTokenBean once the null
                        // check above has passed.
                        getView().getRtcToken(data.data as RtcTokenBean)
                    }
                }
            }

            override fun onCompleted() {
            }

            override fun networkerror() {
                Log.d("!1111111", "getWhiteAppIdToken111")
                isViewAttached()
                // The message text is read from the view's context, so the view must still be able
                // to supply a context when this fires.
                getView().showToast(getView().context.getString(R.string.network_error_please_try_again_later))
            }

        })
    }

    override fun getLiveInfo(url: String, cname: String) {
        isViewAttached()
        liveModel.getLiveInfo(url, cname, object : BaseCallBack<HttpResponse<LiveInfo>> {
            override fun success(data: HttpResponse<LiveInfo>) {
                Log.d("!1111111", "getWhiteAppIdToken111")
                isViewAttached()
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    if (data.data != null) {
                        getView().getLiveInfo(data.data as LiveInfo)
                    }
                }
            }

            override fun onCompleted() {
            }

            override fun networkerror() {
                // Unlike the other requests here, a failed live-info call never reaches the view;
                // it is only logged.
                Log.e("TAG", "getLiveInfo : networkerror: ")
            }

        })
    }

    override fun getWhiteBoardRoomToken(
        headers: Map<String, String>,
        url: String, data: RequestBody
    ) {
        isViewAttached()
        // This callback is typed String, not HttpResponse, so no pretreatToast check applies and
        // the body is passed on as it is.
        liveModel.getWhiteBoardRoomToken(headers, url, data, object : BaseCallBack<String> {
            override fun success(data: String) {
                Log.d("rootTokenWhiteBoardId", "getRootTokenWhiteBoardId")
                isViewAttached()
                // TextUtils.isEmpty is true for both null and "", so an empty token body never
                // reaches the view.
                if (!TextUtils.isEmpty(data)) {
                    getView().getWhiteBoardRoomToken(data)
                }
            }

            override fun onCompleted() {
            }

            override fun networkerror() {
                Log.d("!1111111", "getOneToMoreRtcToken111")
                isViewAttached()
                getView().showToast(getView().context.getString(R.string.network_error_please_try_again_later))
            }

        })
    }

    override fun getWhiteAppIdToken() {
        isViewAttached()
        // This call takes no arguments; the model itself supplies whatever the request needs.
        liveModel.getWhiteAppIdToken(object : BaseCallBack<HttpResponse<WhiteAppIdToken>> {
            override fun success(data: HttpResponse<WhiteAppIdToken>) {
                Log.d("!1111111", "getWhiteAppIdToken111")
                isViewAttached()
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    if (data.data != null) {
                        getView().getWhiteAppIdToken(data.data as WhiteAppIdToken)
                    }
                }
            }

            override fun onCompleted() {
            }

            override fun networkerror() {
                Log.d("!1111111", "getWhiteAppIdToken111")
                isViewAttached()
                getView().showToast(getView().context.getString(R.string.network_error_please_try_again_later))
            }

        })
    }

    override fun cancelAllRequest() {
        // This delegates straight to the shared model and makes no view check.
        liveModel.cancelAllRequest()
    }
}
