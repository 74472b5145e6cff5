/*
 * Builds query maps for the ClassifyService requests and subscribes ObserverImpl wrappers of the
 * caller's callbacks. getCourseClassify takes its default country and city from the selections
 * held in MyApplication. getUrbanArea picks one location key to send. Each request is registered
 * with rxApiManager, runs on the io scheduler and delivers its result on the main thread.
 */
package com.norsaro.beauty.model

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.bean.BusinessAreaScreenInfo
import com.norsaro.beauty.bean.CourseClassifyInfo
import com.norsaro.beauty.bean.CourseScreenInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.ClassifyService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassifyModel : BaseModel() {

    private val classifyService by lazy {
        RetrofitFactory.getHostRetrofit().create(ClassifyService::class.java)
    }

    /**
     * 获取课程分类
     */
    fun getCourseClassify(type: Int, classtype: Int = 0,city:String, baseCallBack: BaseCallBack<HttpResponse<List<CourseClassifyInfo>>>) {
        // classType is always sent. Example: type=2, classtype=0, city="" gives classType=0,
        // country=selectCountry, city=selectCityName, while type=1 gives only classType.
        val map = HashMap<String, String>()
        map["classType"] = classtype.toString()
        if (type != 1) {
            map["country"] = MyApplication.selectCountry
            // When classtype is 1, the country is still sent but the city is left out.
            if (classtype != 1) {
                // isBlank treats a whitespace-only city as missing, so it falls back to the city
                // currently selected in MyApplication.
                if (!city.isBlank()) {
                    map["city"] = city
                } else {
                    map["city"] = MyApplication.selectCityName
                }
            }

        }

        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("getCourseClassify", observerImpl)
        classifyService.getCourseClassify(type, map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }

    /**
     * 获取商圈、县、区
     */
    fun getUrbanArea(
        searchCityCode: String,
        searchCity: String,
        baseCallBack: BaseCallBack<HttpResponse<MutableList<BusinessAreaScreenInfo>>>
    ) {
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("getUrbanArea", observerImpl)
        val map = HashMap<String, String>()
        // Exactly one key is sent: cityCode when it is non-empty, otherwise city. A
        // whitespace-only code counts as present here because isNotEmpty is used.
        if (searchCityCode.isNotEmpty()) {
            map["cityCode"] = searchCityCode
        } else {
            map["city"] = searchCity
        }
        classifyService.getUrbanArea(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }

    /**
     * 获取课程形式
     */
    fun getClassLessonsForm(type: Int, baseCallBack: BaseCallBack<Any?>) {
        // The callback is typed Any?, so the caller receives the result without a declared
        // response type.
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("getClassLessonsForm", observerImpl)
        classifyService.getClassLessonsForm(type)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }
}
