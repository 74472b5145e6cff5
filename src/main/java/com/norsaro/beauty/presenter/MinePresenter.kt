/*
 * Drives the personal screen: for a logged-in user it loads order counts and the list of live
 * sessions the user joined, and it confirms a scanned authorization code. getOrderCount is the
 * entry point for both loads: it checks login, starts the live-session request and then the
 * order-count request, and each result goes to the view separately. The live-session list is the
 * same instance given to the lazily built adapter, so results are written into it in place before
 * the adapter is notified. cancelAllRequest stops pending calls on both models.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.MineOnLineBean
import com.norsaro.beauty.bean.OrderCountInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.MineContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.LoginModel
import com.norsaro.beauty.model.MineModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.view.adapter.MineOnLineAdapter

class MinePresenter(view: MineContract.View) : BasePresenterImpl<MineContract.View>(view), MineContract.Presenter {

    var isLoading = false
    var mType = 2
    var currentPage = 1
    var pageSize = 20
    var hasMore = true

    private val mineModel by lazy {
        MineModel()
    }
    private val loginModel by lazy {
        LoginModel()
    }
    /**
     * Handed to the adapter when it is created; it is only cleared and refilled, never reassigned.
     */
    var onLineList: ArrayList<MineOnLineBean> = ArrayList()

    val onLineAdapter by lazy {
        MineOnLineAdapter(view.context, onLineList)
    }

    override fun initOnLineAdapter() {
        view.setOnLineAdapter(onLineAdapter)
    }

    override fun getOrderCount() {
        // When not logged in, neither the live-session list nor the order count is requested, so
        // the view keeps whatever it showed before.
        if (!MyApplication.getInstance().isLogined) {
            return
        }
        // Both requests run independently, so their callbacks may arrive in either order.
        getOnlineRecord()
        mineModel.getOrderCount(object : BaseCallBack<HttpResponse<OrderCountInfo>> {
            override fun networkerror() {
            }

            override fun success(data: HttpResponse<OrderCountInfo>) {
                // A response rejected by the pretreatment, or a network error, leaves the order
                // number untouched without any message.
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    view.showOrderNumber(data.data)
                }
            }

            override fun onCompleted() {

            }
        })

    }

    /**
     * 获取我参与的直播
     */
    private fun getOnlineRecord() {
        mineModel.getOnLineRecord(object : BaseCallBack<HttpResponse<List<MineOnLineBean>>> {
            override fun networkerror() {
                // On network failure the live-session section is hidden as well as the error being
                // reported.
                view.hideOnLine(true)
                view.networkerror()
            }

            override fun success(data: HttpResponse<List<MineOnLineBean>>) {
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    // Clearing first keeps repeated calls from stacking entries: a list of 3
                    // followed by a reply of 1 leaves 1.
                    onLineList.clear()
                    if (data.data.isNullOrEmpty()) {
                        view.emptyData()
                    } else {
                        view.showSuccess()
                        onLineList.addAll(data.data)
                    }
                    // Section visibility follows the final list size, so an empty reply hides it.
                    view.hideOnLine(onLineList.isEmpty())
                    onLineAdapter.notifyDataSetChanged()
                }
            }

            override fun onCompleted() {
            }

        })
    }

    override fun cancelAllRequest() {
        mineModel.cancelAllRequest()
        loginModel.cancelAllRequest()
    }

    override fun authorizedLogin(secret: String, state: Int) {
        if (isViewAttached()) view.showLoading()
        loginModel.codeScaned(secret, state, object : BaseCallBack<HttpResponse<String>> {
            override fun success(data: HttpResponse<String>) {
                when {
                    // A null or blank payload means the code was accepted; any other payload is an
                    // error code.
                    data.data.isNullOrBlank() -> view.authorizedLogin()
                    else -> {
                        // Codes not matched below keep this generic network message.
                        var errorTips: String = view.context.getString(R.string.network_error_please_try_again_later)
                        when {
                            data.data == "20001" -> errorTips = view.context.getString(R.string.authorized_login_error1)
                            data.data == "20002" -> errorTips = view.context.getString(R.string.authorized_login_error2)
                            data.data == "20003" -> errorTips = view.context.getString(R.string.authorized_login_error3)
                            data.data == "20004" -> errorTips = view.context.getString(R.string.authorized_login_error4)
                            data.data == "200010" -> errorTips = view.context.getString(R.string.authorized_login_error5)
                        }
                        view.showToast(errorTips)
                    }
                }
            }

            override fun networkerror() {
                if (isViewAttached()) {
                    view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                    view.dismissLoading()
                }
            }

            override fun onCompleted() {
                // Loading is dismissed here after every request, in addition to the network-error
                // path.
                if (isViewAttached()) view.dismissLoading()
            }

        })
    }
}
