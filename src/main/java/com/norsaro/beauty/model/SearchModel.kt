/*
 * Sends the app's search requests and returns each result to a BaseCallBack. Every method wraps
 * the callback in an ObserverImpl and adds that observer to rxApiManager under a fixed string key.
 * It then runs the call on the io scheduler and passes the response to the observer on the Android
 * main thread. The three paged searches turn a map into a JSON body and add page, limit and a zero
 * sort flag. Two of them first write city or country values from MyApplication into the caller's
 * own map, so those entries remain in it after the call.
 */
package com.norsaro.beauty.model

import com.alibaba.fastjson.JSONObject
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.bean.CatalogueInfo
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.ObserverImpl
import com.norsaro.beauty.data.net.RetrofitFactory
import com.norsaro.beauty.data.net.apiservice.SearchService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class SearchModel : BaseModel() {
    /**
     * Built from the host Retrofit instance on first access, so no service object exists until one
     * of the request methods runs.
     */
    private val searchService: SearchService by lazy {
        RetrofitFactory.getHostRetrofit().create(SearchService::class.java)
    }

    //获取搜索记录
    fun getRecentSearch(map: Map<String, String>, memberId: String, baseCallBack: BaseCallBack<HttpResponse<List<String>>>) {
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("getRecentSearch", observerImpl)
        // The values 1 and 10 are fixed here after memberId, so callers supply only the query map
        // and the member id.
        searchService.getRecentSearch(map, memberId, 1, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observerImpl)
    }

    //清空搜索记录
    fun emptyHistory(map: Map<String, String>, baseCallBack: BaseCallBack<HttpResponse<String>>) {
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("emptyHistory", observerImpl)
        searchService.emptyHistory(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observerImpl)
    }

    /**
     * 课程文件夹搜索
     * @param currentPage 页
     * @param pageSize 每页数量
     * @param map 搜索条件
     * @param baseCallBack 回调 CourseInfo
     */
    fun searchPlanner(currentPage: Int, pageSize: Int, map: HashMap<String, String>, baseCallBack: BaseCallBack<HttpResponse<List<CourseInfo>>>) {
        // Writes into the caller's map, so the entry stays there after the call, and any
        // countryName the caller set is replaced by the selected country.
        map["countryName"] = MyApplication.selectCountry
        val jsonObject = JSONObject(map as Map<String, String>)
        // page and limit are put after the map's entries, so they overwrite any keys of the same
        // name in the map; the zero flag is sent with every request.
        jsonObject["page"] = currentPage
        jsonObject["limit"] = pageSize
        jsonObject["globalteSortSpace"] = 0
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toJSONString())
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("searchCourse", observerImpl)
        searchService.search(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }

    /**
     * 空间搜索/课程搜索
     * @param currentPage 页
     * @param pageSize 每页数量
     * @param map 搜索条件
     * @param baseCallBack 回调 CourseInfo
     */
    fun search(currentPage: Int, pageSize: Int, map: HashMap<String, String>, baseCallBack: BaseCallBack<HttpResponse<List<CourseInfo>>>) {
        // For productCateType "1", a city the caller set is kept, and only a missing or empty
        // cityName is filled from the selected city.
        if (map[Common.productCateType] == "1") {
            if (map["cityName"].isNullOrEmpty()) {
                map["cityName"] = MyApplication.selectCityName
            }
        }
        // For productCateType "2" with a classType other than "1", the selected city always
        // overwrites cityName. For example, {productCateType:"2", classType:"3", cityName:"A"} is
        // sent with the app's selected city instead of A. classType "1", or any other category,
        // leaves cityName as given.
        if (map[Common.productCateType] == "2" && map[Common.classType] != "1" && map[Common.productCateType] != "4") {
            map["cityName"] = MyApplication.selectCityName
        }
        val jsonObject = JSONObject(map as Map<String, String>)
        jsonObject["page"] = currentPage
        jsonObject["limit"] = pageSize
        jsonObject["globalteSortSpace"] = 0
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toJSONString())
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("searchSpace", observerImpl)
        searchService.spaceSearch(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }

    /**
     * 搜索在学
     * @param currentPage 页
     * @param pageSize 每页数量
     * @param map 搜索条件
     * @param baseCallBack 回调 LearnCourseListInfo
     */
    fun getLearnCourseSearch(currentPage: Int, pageSize: Int, map: HashMap<String, Any>, baseCallBack: BaseCallBack<HttpResponse<List<LearnCourseListInfo>>>) {
        // Values are typed as Any, so numbers and booleans keep their JSON types. No city or
        // country is added, and the sort key here is globalteSort, not globalteSortSpace.
        val jsonObject = JSONObject(map as Map<String, Any>)
        jsonObject["page"] = currentPage
        jsonObject["limit"] = pageSize
        jsonObject["globalteSort"] = 0
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toJSONString())
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("getLearnCourseSearch", observerImpl)
        searchService.getLearnCourseSearch(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }

    /**
     * 获取 目录
     */
    fun getProductDetails(id: String, baseCallBack: BaseCallBack<HttpResponse<List<CatalogueInfo>>>) {
        // id is passed as is and no JSON body is built; the callback receives the catalogue list
        // for that id.
        val observerImpl = ObserverImpl(baseCallBack)
        rxApiManager.add("CatalogueInfo", observerImpl)
        searchService.getCatalogueData(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observerImpl)
    }

}
