/*
 * Drives one paged order list: setType turns tab indices into filter values and restarts at page
 * one, and pullToLoad asks for the next page. Both reach getOrderList, whose callbacks fill the
 * shared data_list that the adapter shows. The paging flags currentPage, isLoading and hasMore are
 * shared between these calls and the network callbacks, and a failed later page is rolled back. It
 * also saves an order evaluation and fetches an existing one for the view, all through OrderModel.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.OrderEvaluationInfo
import com.norsaro.beauty.bean.OrderInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.OrderChildContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.OrderModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.view.adapter.OrderAdapter

class OrderChildPresenter(view: OrderChildContract.View) :
    BasePresenterImpl<OrderChildContract.View>(view), OrderChildContract.Presenter {
    private val orderModel by lazy { OrderModel() }
    var firstType = 0
    var secondType = ""
    //当前页码
    var currentPage: Int = 1
    //每页条数
    var pageSize: Int = 20
    // 是否正在加载
    var isLoading = false
    // 是否可以加载更多
    var hasMore = true

    // 订单列表
    val data_list: ArrayList<OrderInfo> = ArrayList()

    /**
     * The adapter holds this same data_list instance, so parseList changes it in place and only
     * notifies; assigning a new list would leave the adapter showing the old one.
     */
    val orderAdapter: OrderAdapter by lazy { OrderAdapter(view.context, data_list) }

    override fun initAdapter() {
        getView().setAdapter(orderAdapter)
    }

    /**
     * Example: first=0, second=2 gives secondType "20", while first=1, second=0 gives "1", because
     * only the first tab has an empty filter at index 0. A second value outside the listed cases
     * keeps the previous secondType, and first 3 is sent as 4.
     */
    override fun setType(first: Int, second: Int) {
        if (first == 0) {
            when (second) {
                0 -> {
                    this.secondType = ""
                }
                1 -> {
                    this.secondType = "1"
                }
                2 -> {
                    this.secondType = "20"
                }
                3 -> {
                    this.secondType = "6"
                }
            }
        } else {
            when (second) {
                0 -> {
                    this.secondType = "1"
                }
                1 -> {
                    this.secondType = "20"
                }
                2 -> {
                    this.secondType = "6"
                }
            }
        }
        this.firstType = first
        if (first == 3) {
            this.firstType = 4
        }
        getData()
    }

    /**
     * isLoading is set here so pullToLoad ignores scrolling until onCompleted or networkerror
     * clears it.
     */
    override fun getData() {
        currentPage = 1
        isLoading = true
        hasMore = true
        getOrderList()
    }

    /**
     * The isLoading guard stops two pages being requested at once; with hasMore false it only ends
     * the view's refresh state.
     */
    override fun pullToLoad() {
        if (isLoading) return
        isLoading = true
        if (hasMore) {
            currentPage++
            getOrderList()
        } else {
            isLoading = false
            view.refresh(true)
        }
    }

    private fun getOrderList() {
        view.showLoading()
        orderModel.getOrderList(currentPage, pageSize, firstType, secondType, object : BaseCallBack<HttpResponse<List<OrderInfo>>> {
            override fun success(data: HttpResponse<List<OrderInfo>>) {
                // Only a response accepted by pretreatToast touches the list; a null or empty page
                // sets hasMore false, so later pulls stop asking for more.
                if (HttpResponsePretreatment.pretreatToast(data) ) {
                    view.showSuccess()
                    if (data.data == null || data.data.isEmpty()) {
                        hasMore = false
                        // currentPage == 1 decides whether the list is replaced or appended to.
                        parseList(currentPage == 1, ArrayList())
                    } else {
                        hasMore = true
                        parseList(currentPage == 1, data.data)
                    }
                }
            }

            override fun networkerror() {
                view.dismissLoading()
                view.refresh(false)
                // Example: a failure on page 3 steps currentPage back to 2, so the next pull asks
                // for page 3 again, and shows a toast; a failure on page 1 calls view.networkerror
                // instead.
                val failedLaterPage = currentPage > 1
                if (failedLaterPage) {
                    currentPage--
                }
                isLoading = false
                if (failedLaterPage) {
                    view.showToast(view.getContext().getString(R.string.network_error_please_try_again_later))
                } else {
                    view.networkerror()
                }
            }

            override fun onCompleted() {
                view.dismissLoading()
                view.refresh(true)
                isLoading = false
            }
        })
    }

    /**
     * On refresh the old items are cleared first, and emptyData fires only when page one comes
     * back empty.
     */
    private fun parseList(isRefresh: Boolean, list: List<OrderInfo>) {
        view.showSuccess()
        if(isRefresh){
            data_list.clear()
            if(list.isEmpty()) view.emptyData()
        }
        data_list.addAll(list)
        orderAdapter.notifyDataSetChanged()
    }

    override fun saveOrderEvaluation(orderPsn: String, content: String, score: String) {
        view.showLoading()
        // The request body sends orderPsn under the key "orderSn".
        val map: HashMap<String, String> = HashMap()
        map["orderSn"] = orderPsn
        map["content"] = content
        map["score"] = score
        orderModel.saveOrderEvaluation(map, object : BaseCallBack<HttpResponse<String>> {
            override fun success(data: HttpResponse<String>) {
                if (HttpResponsePretreatment.pretreatToast(data) ) {
                    view.showToast(view.context.getString(R.string.successful_order_evaluation))
                    // On success the list is fetched again from page one.
                    getData()
                }
                view.dismissLoading()
            }

            override fun networkerror() {
                view.dismissLoading()
            }

            override fun onCompleted() {

            }


        })
    }

    override fun getOrderEvaluationData(orderPsn: String) {
        view.showLoading()
        orderModel.getOrderEvaluation(orderPsn, object : BaseCallBack<HttpResponse<OrderEvaluationInfo>> {
            override fun success(data: HttpResponse<OrderEvaluationInfo>) {
                if (HttpResponsePretreatment.pretreatToast(data) ) {
                    // The fields of data.data are read directly once pretreatToast accepts the
                    // response.
                    view.setOrderEvaluationClickData(data.data.content, data.data.score)
                }
                view.dismissLoading()
            }

            override fun networkerror() {
                view.dismissLoading()
            }

            override fun onCompleted() {

            }


        })
    }

    /**
     * Cancellation is left entirely to OrderModel; no paging flag is reset here.
     */
    override fun cancelAllRequest() {
        orderModel.cancelAllRequest()
    }


}
