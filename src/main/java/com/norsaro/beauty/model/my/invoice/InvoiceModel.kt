/*
 * Wraps four invoice-related requests on MineService: saving or updating an invoice title from a
 * prepared RequestBody, deleting one by id, fetching a page of titles, and loading a city
 * dictionary. Every method follows the same steps. It wraps the callback in an ObserverImpl and
 * registers that observer with rxApiManager under a fixed key. It then subscribes the observer to
 * the call on the IO scheduler, with results observed on the Android main thread.
 */
package com.norsaro.beauty.model.my.invoice

import com.norsaro.beauty.bean.CityDataBean
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.my.invoice.InvoiceDataBean
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.MineService
import com.norsaro.beauty.model.BaseModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

/**
 * description :我的发票
 */
class InvoiceModel : BaseModel() {

    /**
     * Created lazily on the first call and then shared by all four methods. The !! throws if
     * getHostRetrofit returns null.
     */
    private val mineService by lazy {
        RetrofitFactory.getHostRetrofit()!!.create(MineService::class.java)
    }

    /**
     * 保存或更新发票抬头
     */
    fun saveOrUpdateSettlementUserInvoiceTitle(body: RequestBody, baseCallBack : BaseCallBack<HttpResponse<Any>>){
        val observer = ObserverImpl<HttpResponse<Any>>(baseCallBack)
        // Registration comes before subscribe, so the observer is already recorded when the
        // request starts.
        rxApiManager.add("saveOrUpdateSettlementUserInvoiceTitle", observer)
        mineService.saveOrUpdateSettlementUserInvoiceTitle(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * 删除发票抬头
     */
    fun deleteInvoiceTitle(invoiceTitleId : String, baseCallBack : BaseCallBack<HttpResponse<Any>>){
        val observer = ObserverImpl<HttpResponse<Any>>(baseCallBack)
        // The registration key is named after the service call rather than after this method.
        rxApiManager.add("deleteSettlementUserInvoiceTitle", observer)
        mineService.deleteSettlementUserInvoiceTitle(invoiceTitleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }


    /**
     * 发票抬头列表
     */
    fun invoiceTitleList(currentPage : Int, pageSize : Int, baseCallBack : BaseCallBack<HttpResponse<List<InvoiceDataBean>>>){
        val observer = ObserverImpl<HttpResponse<List<InvoiceDataBean>>>(baseCallBack)
        // currentPage and pageSize go to the service unchanged, and no range check is made here.
        rxApiManager.add("invoiceTitleList", observer)
        mineService.settlementUserInvoiceTitleList(currentPage, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * 台湾地区 省、市
     */
    fun getLocationDictionaryTaiWanList(baseCallBack : BaseCallBack<HttpResponse<CityDataBean>>){
        val observer = ObserverImpl<HttpResponse<CityDataBean>>(baseCallBack)
        rxApiManager.add("getLocationDictionaryTaiWanList", observer)
        mineService.getLocationDictionaryTaiWanList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
