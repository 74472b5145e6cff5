/*
 * Provides the MainService calls for the settle-app lookup and the workbench unread-message count.
 * Each call wraps its BaseCallBack in an ObserverImpl registered with rxApiManager, runs on the IO
 * scheduler and delivers results on the Android main thread.
 */
package com.norsaro.beauty.model

import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.MainService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MainModel : BaseModel() {
    /**
     * Lazily created from the host Retrofit instance on first use and reused afterwards.
     */
    private val mainService by lazy { RetrofitFactory.getHostRetrofit().create(MainService::class.java) }
    /**
     * 根据【包名】查询接入分成app信息
     */
    fun checkSettleApp(baseCallBack: BaseCallBack<HttpResponse<String>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("checkSettleApp", coImpl)
        mainService.checkSettleApp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }

    /**
     * 工作台未读消息数量
     */
    fun workenchMessageNum(baseCallBack: BaseCallBack<HttpResponse<Int>>){
        val coImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("workenchMessageNum", coImpl)
        // The count is typed as an Int inside HttpResponse, so it reaches the callback without any
        // conversion here.
        mainService.workenchMessageNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coImpl)
    }
}
