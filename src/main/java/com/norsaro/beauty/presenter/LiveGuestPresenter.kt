/*
 * Presenter for a live-session guest that sends three requests through one lazily created
 * LiveGuestModel and passes each result to the view. Each request shows the loading indicator,
 * then hides it in success or networkerror. On a network error the view shows the abnormal network
 * connection message. The login and RTC token responses must pass pretreatToast, while the
 * whiteboard response is a raw String passed on with no check.
 */
package com.norsaro.beauty.presenter

import android.util.Log
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.live.LiveGuestLoginBean
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.LiveGuestContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.live.bean.channel.RtcTokenBean
import com.norsaro.beauty.model.LiveGuestModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import okhttp3.RequestBody

class LiveGuestPresenter(view: LiveGuestContract.View) : BasePresenterImpl<LiveGuestContract.View>(view), LiveGuestContract.Presenter {
    private val toLiveInfoModel by lazy { LiveGuestModel() }
    /**
     * The url goes to the model unchanged.
     */
    override fun getLiveLogin(url: String) {
        view.showLoading()
        toLiveInfoModel.getLiveLogin(url, object :
            BaseCallBack<HttpResponse<LiveGuestLoginBean>> {
            override fun success(data: HttpResponse<LiveGuestLoginBean>) {
                view.dismissLoading()
                // Only an accepted response reaches the view, and its data must be non-null or the
                // non-null assertion throws.
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    Log.d("yyy","success: "+data.data)
                    view.getLiveLoginSuccess(data.data!!)
                }
            }

            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.abnormal_network_connection))
            }

            override fun onCompleted() {}
        })
    }

    override fun getRtcToken(url: String) {
        view.showLoading()
        toLiveInfoModel.getRtcToken(url, object :
            BaseCallBack<HttpResponse<RtcTokenBean>> {
            // Follows the same check-then-forward steps as getLiveLogin, but returns the RTC
            // token.
            override fun success(data: HttpResponse<RtcTokenBean>) {
                view.dismissLoading()
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    Log.d("!1111111","RtcToken")
                    view.getRtcTokenSuccess(data.data!!)
                }
            }

            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.abnormal_network_connection))
                Log.d("!1111111","RtcToken21321")
            }

            override fun onCompleted() {}
        })
    }

    /**
     * Both url and body are passed to the model unchanged.
     */
    override fun getRootTokenWhiteBoardId(url: String, data: RequestBody) {
        view.showLoading()
        toLiveInfoModel.getRootTokenWhiteBoardId(url, data, object : BaseCallBack<String>{
            // This data is the String response, which hides the RequestBody parameter of the same
            // name.
            override fun success(data: String) {
                view.dismissLoading()
                Log.d("tag", "getRootTokenWhiteBoardId")
                // Whatever string arrives, including an error body, is passed to the view
                // unchecked.
                view.getRootTokenWhiteBoardId(data)

            }

            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.abnormal_network_connection))
            }

            override fun onCompleted() {}

        })
    }

    /**
     * The model does the cancelling, and no loading state is reset here.
     */
    override fun cancelAllRequest() {
        toLiveInfoModel.cancelAllRequest()
    }

}
