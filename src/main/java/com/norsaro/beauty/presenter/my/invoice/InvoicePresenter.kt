/*
 * Connects the invoice screen to InvoiceModel for saving, deleting and listing invoice titles and
 * for loading a location dictionary. Each method gives the model a BaseCallBack whose networkerror
 * and onCompleted both dismiss loading, and a failure also shows a network-error toast. Save and
 * delete check replies with pretreatToast and then show their own success toast. List and location
 * use pretreatNoToast and forward data only when it is non-null. Both save and delete end in
 * view.saveOrUpdateSettlementUserInvoiceTitle, so the view responds the same way to either change.
 */
package com.norsaro.beauty.presenter.my.invoice

import com.google.gson.Gson
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CityDataBean
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.my.invoice.InvoiceDataBean
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.my.invoice.InvoiceContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.my.invoice.InvoiceModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import okhttp3.MediaType
import okhttp3.RequestBody

class InvoicePresenter(view: InvoiceContract.View) :
    BasePresenterImpl<InvoiceContract.View>(view), InvoiceContract.Presenter {
    private val invoiceModel by lazy { InvoiceModel() }

    override fun saveOrUpdateSettlementUserInvoiceTitle(data: InvoiceDataBean) {
        // The bean becomes the JSON request body through Gson, so its field names are the keys,
        // and the media type declares UTF-8.
        val body =
            RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                Gson().toJson(data)
            )
        invoiceModel.saveOrUpdateSettlementUserInvoiceTitle(
            body,
            object : BaseCallBack<HttpResponse<Any>> {
                override fun networkerror() {
                    view.dismissLoading()
                    view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                }

                override fun onCompleted() {
                    view.dismissLoading()
                }

                override fun success(data: HttpResponse<Any>) {
                    if (HttpResponsePretreatment.pretreatToast(data)) {
                        //发票抬头设置成功！
                        view.showToast(view.context.getString(R.string.invoice_header_set_successfully))
                        view.saveOrUpdateSettlementUserInvoiceTitle()
                    }
                }
            })
    }

    override fun deleteInvoiceTitle(invoiceTitleId: String) {
        invoiceModel.deleteInvoiceTitle(invoiceTitleId, object : BaseCallBack<HttpResponse<Any>> {
            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<Any>) {
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    view.showToast(view.context.getString(R.string.delete_successfully))
                    // Uses the save callback on the view, so after a delete the view runs the same
                    // follow-up as after a save.
                    view.saveOrUpdateSettlementUserInvoiceTitle()
                }
            }
        })
    }

    /**
     * currentPage and pageSize are passed to the model unchanged, with no range check here.
     */
    override fun invoiceTitleList(currentPage: Int, pageSize: Int) {
        invoiceModel.invoiceTitleList(
            currentPage,
            pageSize,
            object : BaseCallBack<HttpResponse<List<InvoiceDataBean>>> {
                override fun networkerror() {
                    view.dismissLoading()
                    view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
                }

                override fun onCompleted() {
                    view.dismissLoading()
                }

                override fun success(data: HttpResponse<List<InvoiceDataBean>>) {
                    if (HttpResponsePretreatment.pretreatNoToast(data)) {
                        if (data.data != null) {
                            // toMutableList makes a new list the view can change. A null payload
                            // skips the call, so the view keeps its current list.
                            view.invoiceTitleList(data.data.toMutableList())
                        }
                    }
                }
            })
    }

    override fun getLocationDictionaryTaiWanList() {
        invoiceModel.getLocationDictionaryTaiWanList(object : BaseCallBack<HttpResponse<CityDataBean>> {
            override fun networkerror() {
                view.dismissLoading()
                view.showToast(view.context.getString(R.string.network_error_please_try_again_later))
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<CityDataBean>) {
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    if (data.data != null) {
                        // A null payload means the view gets no call and shows no message.
                        view.getLocationDictionaryTaiWanList(data.data)
                    }
                }
            }
        })
    }

    /**
     * Only forwards to the model, because the presenter holds no request state of its own.
     */
    override fun cancelAllRequest() {
        invoiceModel.cancelAllRequest()
    }
}
