/*
 * Wraps the home-screen endpoints of HomeService in callback-style methods that share one pattern:
 * build the request parameters where there are any, wrap the caller's BaseCallBack in an
 * ObserverImpl, register that observer in the inherited rxApiManager under a string key, then
 * subscribe to the service call. Several methods add the selected country and city name from
 * MyApplication, plus the city code when it is non-empty. Their results therefore depend on what
 * was selected before the call. Network work runs on the RxJava IO scheduler, and results reach
 * the callback on the Android main thread.
 */
package com.norsaro.beauty.model

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.bean.AdBean
import com.norsaro.beauty.bean.BannerInfo
import com.norsaro.beauty.bean.CountryListInfo
import com.norsaro.beauty.bean.HomeBannerInfo
import com.norsaro.beauty.bean.HomeDataBean
import com.norsaro.beauty.bean.HomeNewDataBean
import com.norsaro.beauty.bean.HomeTypeInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.JuHeCityCodeBean
import com.norsaro.beauty.bean.KeyWord
import com.norsaro.beauty.bean.learnCourse.LearnCourseTypeInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.HomeService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeModel : BaseModel() {
    /**
     * Created from the host Retrofit instance on first access, then reused by every method of this
     * model instance.
     */
    private val loadingService: HomeService by lazy {
        RetrofitFactory.getHostRetrofit().create(HomeService::class.java)
    }

    fun getFirstHomeBanner(baseCallBack: BaseCallBack<HttpResponse<ArrayList<HomeDataBean>>>) {
        // Sends only country and city name; unlike getHomeClassify, getOnLineBanner and getAd, no
        // cityCode is added here.
        val map = hashMapOf<String, String>(
            "country" to MyApplication.selectCountry,
            "city" to MyApplication.selectCityName
        )
        val observer = ObserverImpl(baseCallBack)
        // The observer is registered under its key before subscribe, so rxApiManager already holds
        // it when the request starts; each method below follows the same order.
        rxApiManager.add("getFirstHomeBanner", observer)
        // subscribeOn moves the network call to the IO scheduler, and observeOn delivers the
        // result to the callback on the main thread, where UI may be touched.
        loadingService
            .getFirstBanner(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 获取 首页广告
     */
    fun getHomeBanner(baseCallBack: BaseCallBack<HttpResponse<HomeBannerInfo>>) {
        val map = hashMapOf<String, String>(
            "country" to MyApplication.selectCountry,
            "city" to MyApplication.selectCityName
        )
        val observer = ObserverImpl(baseCallBack)
        // This key differs from the method name, so anything that looks the observer up by key
        // must use this exact string.
        rxApiManager.add("getFFHomeBeanner", observer)
        loadingService
            .getHomeBanner(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * The caller's map is sent unchanged; no country, city or cityCode entries are added here.
     */
    fun getHomeData(map: HashMap<String, Any>, baseCallBack: BaseCallBack<HttpResponse<HomeNewDataBean>>) {
        val observer = ObserverImpl(baseCallBack)
        rxApiManager.add("getHomeData", observer)
        loadingService
            .getHomeData(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    fun getKeyWord(classType: Int, baseCallBack: BaseCallBack<HttpResponse<KeyWord>>) {
        val observer = ObserverImpl(baseCallBack)
        // Only classType is sent, as an Int in a String-to-Any map; for example, classType 2 sends
        // {classType=2}.
        val map = HashMap<String, Any>()
        map["classType"] = classType
        rxApiManager.add("getKeyWord", observer)
        loadingService
            .getKeyWord(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    fun getCourseKeyWord(baseCallBack: BaseCallBack<HttpResponse<KeyWord>>) {
        val observer = ObserverImpl(baseCallBack)
        rxApiManager.add("getCourseKeyWord", observer)
        // Calls the same getKeyWord endpoint as getKeyWord above but with an empty map, so no
        // classType is sent.
        loadingService
            .getKeyWord(HashMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 首页列表
     */
    fun getHomeClassify(map: HashMap<String, String>, baseCallBack: BaseCallBack<HttpResponse<List<HomeTypeInfo>>>) {
        // Writes into the caller's map, so the caller's HashMap keeps these entries after the
        // call, and any country or city entries it already had are overwritten.
        map["country"] = MyApplication.selectCountry
        map["city"] = MyApplication.selectCityName
        val selectCityCode = MyApplication.selectCityCode
        // cityCode is sent only when non-empty. With {page=1} and an empty code, the request
        // carries page, country and city; with a code set, it also carries cityCode.
        if (selectCityCode.isNotEmpty()) {
            map["cityCode"] = MyApplication.selectCityCode
        }
        val observer = ObserverImpl(baseCallBack)
        rxApiManager.add("getHomeClassify", observer)
        loadingService
            .getHomeClassify(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 学习课程列表
     */
    fun getLearnCourseTypeList(baseCallBack: BaseCallBack<HttpResponse<List<LearnCourseTypeInfo>>>) {
        val observer = ObserverImpl(baseCallBack)
        rxApiManager.add("getLearnCourseTypeList", observer)
        // Takes no parameters, so this result does not depend on the selected country or city.
        loadingService
            .getLearnCourseTypeList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 城市列表
     */
    fun getCityList(baseCallBack: BaseCallBack<HttpResponse<List<CountryListInfo>>>) {
        val observer = ObserverImpl(baseCallBack)
        rxApiManager.add("getCityList", observer)
        loadingService
            .getCityList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    fun getOnLineBanner(baseCallBack: BaseCallBack<HttpResponse<List<BannerInfo>>>) { //线上榜banner图接口
        val map =
            hashMapOf<String, String>("country" to MyApplication.selectCountry, "city" to MyApplication.selectCityName)
        // Same rule as in getHomeClassify: cityCode joins country and city only when
        // MyApplication.selectCityCode is non-empty.
        val selectCityCode = MyApplication.selectCityCode
        if (selectCityCode.isNotEmpty()) {
            map["cityCode"] = MyApplication.selectCityCode
        }
        val observer = ObserverImpl(baseCallBack)
        rxApiManager.add("getOnLineBanner", observer)
        loadingService
            .getOnLineBanner(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 首页广告
     */
    fun getAd(baseCallBack: BaseCallBack<HttpResponse<List<AdBean>>>) {
        val map = hashMapOf<String, String>("country" to MyApplication.selectCountry, "city" to MyApplication.selectCityName)
        // Parameters are built the same way as in getOnLineBanner; only the endpoint and the
        // result type differ.
        val selectCityCode = MyApplication.selectCityCode
        if (selectCityCode.isNotEmpty()) {
            map["cityCode"] = MyApplication.selectCityCode
        }
        val observer = ObserverImpl(baseCallBack)
        rxApiManager.add("getAd", observer)
        loadingService
            .getAd(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * The result is a bare Int inside HttpResponse, and the callback alone decides how that value
     * is read.
     */
    fun getIsToFeedBack(baseCallBack: BaseCallBack<HttpResponse<Int>>) {
        val observer = ObserverImpl(baseCallBack)
        rxApiManager.add("getIsToFeedBack", observer)
        loadingService
            .getIsToFeedBack()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    fun getJuHeCityCode(baseCallBack: BaseCallBack<HttpResponse<JuHeCityCodeBean>>) {
        val observer = ObserverImpl(baseCallBack)
        rxApiManager.add("getJuHeCityCode", observer)
        // Coordinates are read from MyApplication.lat and lon at call time rather than from the
        // selected country or city, so they must be stored before this is called.
        loadingService
            .getJuHeCityCode(MyApplication.lat,MyApplication.lon)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

}
