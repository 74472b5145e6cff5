/*
 * Issues the account-page network requests. Each public method wraps its callback in an
 * ObserverImpl, registers that observer with the inherited rxApiManager under the method's own
 * name, and then subscribes it to one call on the lazily built MineService. Every request runs on
 * the RxJava IO scheduler, and its result comes back on the Android main thread, so callbacks may
 * touch views. The location-aware collection calls read MyApplication.lon and lat at the moment
 * they are invoked. No method returns a value; results reach the caller only through the
 * ObserverImpl built from the callback.
 */
package com.norsaro.beauty.model

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.bean.CouponBean
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.MineOnLineBean
import com.norsaro.beauty.bean.OrderCountInfo
import com.norsaro.beauty.bean.PlannerInfo
import com.norsaro.beauty.bean.ShopInfo
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.MineService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody

class MineModel : BaseModel() {

    /**
     * Kotlin's lazy delegate creates this on first access, so the Retrofit proxy is built once per
     * MineModel instance and only when a request is first made.
     */
    private val mineService: MineService by lazy {
        RetrofitFactory.getHostRetrofit().create(MineService::class.java)
    }

    /**
     * 保存个人信息
     * */
    fun toSavePresonalData(jsonParams: RequestBody, baseCallBack: BaseCallBack<HttpResponse<Any>>) {
        val observerDefault = ObserverImpl(baseCallBack)
        // The observer is registered before subscribing, under a key equal to the method name, and
        // every method in this class follows this same add-then-subscribe order.
        rxApiManager.add("toSavePresonalData", observerDefault)
        // The request body goes to the service unchanged. subscribeOn moves the network call to
        // the IO scheduler, and observeOn hands the result to the main thread; without observeOn
        // the callback would run off the UI thread.
        mineService.toSavePresonalData(jsonParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }

    fun getOrderCount(baseCallBack: BaseCallBack<HttpResponse<OrderCountInfo>>) {
        val observerDefault = ObserverImpl(baseCallBack)
        rxApiManager.add("getOrderCount", observerDefault)
        mineService.getOrderCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }

    fun getCollectList(
        currentPage: Int,
        pageSize: Int,
        id: String,
        productType: Int,
        baseCallBack: BaseCallBack<HttpResponse<List<CourseInfo>>>
    ) {
        val observerDefault = ObserverImpl(baseCallBack)
        rxApiManager.add("getCollectList", observerDefault)
        // Delegates to the service's getCollectSpaceList, not to a service method named
        // getCollectList. It passes paging and productType, plus the coordinates MyApplication
        // holds when this call is made rather than when the response arrives.
        mineService.getCollectSpaceList(
            currentPage,
            pageSize,
            productType,
            MyApplication.lon,
            MyApplication.lat
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }

    fun getMyProductCollectionList(
        currentPage: Int,
        pageSize: Int,
        id: String,
        productType: Int,
        baseCallBack: BaseCallBack<HttpResponse<List<LearnCourseListInfo>>>
    ) {
        val observerDefault = ObserverImpl(baseCallBack)
        rxApiManager.add("getMyProductCollectionList", observerDefault)
        // Takes the same arguments in the same order as getCollectList but calls a separate
        // endpoint, and the response is typed as LearnCourseListInfo items instead of CourseInfo.
        mineService.getMyProductCollectionList(
            currentPage,
            pageSize,
            productType,
            MyApplication.lon,
            MyApplication.lat
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }

    fun getCollectPlannerList(
        currentPage: Int,
        pageSize: Int,
        baseCallBack: BaseCallBack<HttpResponse<List<PlannerInfo>>>
    ) {
        val observerDefault = ObserverImpl(baseCallBack)
        rxApiManager.add("getCollectPlannerList", observerDefault)
        // Unlike the other collection lists, the product type here is not a parameter: the literal
        // 4 is sent in the third position. Page 1 with a page size of 20, for example, is
        // requested as (1, 20, 4, lon, lat).
        mineService.getCollectList(currentPage, pageSize, 4, MyApplication.lon, MyApplication.lat)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }

    fun getOnLineRecord(baseCallBack: BaseCallBack<HttpResponse<List<MineOnLineBean>>>) {
        val observerDefault = ObserverImpl(baseCallBack)
        rxApiManager.add("getOnLineRecord", observerDefault)
        mineService.getOnLineRecord()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }

    fun getCouponList(
        couponStatus: String,
        baseCallBack: BaseCallBack<HttpResponse<List<CouponBean>>>
    ) {
        val observerDefault = ObserverImpl(baseCallBack)
        rxApiManager.add("getCouponList", observerDefault)
        // Only the coupon status is chosen by the caller; the second argument is always the string
        // "2".
        mineService.getCouponList(couponStatus, "2")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }

    fun getSchoolCollectList(
        currentPage: Int,
        pageSize: Int,
        baseCallBack: BaseCallBack<HttpResponse<List<ShopInfo>>>
    ) {
        val observerDefault = ObserverImpl(baseCallBack)
        rxApiManager.add("getSchoolCollectList", observerDefault)
        // School collections send only the page and page size, with no coordinates from
        // MyApplication.
        mineService.getSchoolCollectList(currentPage, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }

    fun cancelSchoolCollect(
        sellerId: String,
        status: Int,
        baseCallBack: BaseCallBack<HttpResponse<String>>
    ) {
        val observerDefault = ObserverImpl(baseCallBack)
        rxApiManager.add("cancelSchoolCollect", observerDefault)
        // sellerId and status are forwarded exactly as given, and the reply is typed as
        // HttpResponse<String>.
        mineService.cancelSchoolCollect(sellerId, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }

    fun toSaveFeedBack(jsonParams: RequestBody, baseCallBack: BaseCallBack<HttpResponse<Any>>) {
        val observerDefault = ObserverImpl(baseCallBack)
        rxApiManager.add("toSaveFeedBack", observerDefault)
        mineService.toSaveFeedBack(jsonParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }

    fun getMessageNum(baseCallBack: BaseCallBack<HttpResponse<Int>>) {
        val observerDefault = ObserverImpl(baseCallBack)
        rxApiManager.add("getMessageNum", observerDefault)
        // The count arrives typed as HttpResponse<Int>, so callers read the number from the
        // callback rather than from a return value.
        mineService.getMessageNum()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerDefault)
    }
}
