/*
 * Declares the invoice contract as a class that holds a Presenter and a View interface. The
 * presenter saves or updates an invoice title, pages title lists by current page and page size,
 * loads location data and deletes a title by id. The view receives the titles as InvoiceDataBean
 * items and the location data as a CityDataBean.
 */
package com.norsaro.beauty.contract.my.invoice

import com.norsaro.beauty.bean.CityDataBean
import com.norsaro.beauty.bean.my.invoice.InvoiceDataBean
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView

class InvoiceContract {

    interface Presenter : BasePresenter {
        fun saveOrUpdateSettlementUserInvoiceTitle(detail: InvoiceDataBean) //新增发票

        fun invoiceTitleList(current: Int, pageSize: Int)//用户发票抬头列表

        fun getLocationDictionaryTaiWanList()

        fun deleteInvoiceTitle(invoiceId: String)
    }

    interface View : BaseView<Presenter> {
        fun saveOrUpdateSettlementUserInvoiceTitle()//新增发票
        fun invoiceTitleList(list: MutableList<InvoiceDataBean>)
        fun getLocationDictionaryTaiWanList(data: CityDataBean)
    }
}
