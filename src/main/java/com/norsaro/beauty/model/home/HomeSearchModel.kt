/*
 * Sends the home screen's keyword searches and the popular-keyword request, returning results
 * through a BaseCallBack. Unlike the other models, it takes an org.json JSONObject that the caller
 * has already built and sends its toString() as the JSON body. It adds no paging or location
 * fields, so the caller must put every search field into that object. Each call wraps the callback
 * in an ObserverImpl, adds it to rxApiManager under a key equal to the method name, and runs on
 * the io scheduler with results on the main thread. The five keyword searches differ only in
 * endpoint and result type: one combined bean, or lists of people, courses, spaces or agencies.
 */
package com.norsaro.beauty.model.home

import com.norsaro.beauty.bean.AgencyBean
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.PersonInfoBean
import com.norsaro.beauty.bean.home.HomeSearchAllBean
import com.norsaro.beauty.bean.home.PopularKeyWordAppListBean
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.HomeSearchService
import com.norsaro.beauty.model.BaseModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class HomeSearchModel : BaseModel() {
    /**
     * Created lazily from the host Retrofit instance on the first request.
     */
    private val homeSearchService: HomeSearchService by lazy {
        RetrofitFactory.getHostRetrofit().create(HomeSearchService::class.java)
    }

    /**
     * city is passed straight to the service; this is the only request in this class that sends no
     * JSON body.
     */
    fun getPopularKeyWordAppList(city: String, baseCallBack: BaseCallBack<HttpResponse<MutableList<PopularKeyWordAppListBean>>>) {
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("getPopularKeyWordAppList", observerImpl)
        homeSearchService.getPopularKeyWordAppList(city)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }

    fun getSearchAllByKeyWord(jsonObject: JSONObject, baseCallBack: BaseCallBack<HttpResponse<HomeSearchAllBean>>) {
        // The body holds the JSONObject's text as it is at the time of the call, so later changes
        // to the object do not affect this request.
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("getSearchAllByKeyWord", observerImpl)
        homeSearchService.getSearchAllByKeyWord(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }


    fun getSearchByKeyWordAndSearchConsultant(jsonObject: JSONObject, baseCallBack: BaseCallBack<HttpResponse<MutableList<PersonInfoBean>>>) {
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("getSearchByKeyWordAndSearchConsultant", observerImpl)
        homeSearchService.getSearchByKeyWordAndSearchConsultant(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }


    /**
     * Same request shape as the combined search; only the endpoint and the element type of the
     * returned list differ.
     */
    fun getSearchByKeyWordAndSearchCourse(jsonObject: JSONObject, baseCallBack: BaseCallBack<HttpResponse<MutableList<LearnCourseListInfo>>>) {
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("getSearchByKeyWordAndSearchCourse", observerImpl)
        homeSearchService.getSearchByKeyWordAndSearchCourse(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }



    fun getSearchByKeyWordAndSearchSpace(jsonObject: JSONObject, baseCallBack: BaseCallBack<HttpResponse<MutableList<CourseInfo>>>) {
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("getSearchByKeyWordAndSearchSpace", observerImpl)
        homeSearchService.getSearchByKeyWordAndSearchSpace(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }


    /**
     * Agency results arrive as a mutable list, like the other single-type keyword searches here.
     */
    fun getSearchByKeyWordAndSearchOrganization(jsonObject: JSONObject, baseCallBack: BaseCallBack<HttpResponse<MutableList<AgencyBean>>>) {
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString())
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("getSearchByKeyWordAndSearchOrganization", observerImpl)
        homeSearchService.getSearchByKeyWordAndSearchOrganization(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }


}
