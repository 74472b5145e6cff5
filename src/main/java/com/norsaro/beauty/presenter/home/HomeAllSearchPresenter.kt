/*
 * Drives the home search results screen. Each search method adds paging and location keys to the
 * caller's JSONObject, shows the loading indicator and sends the request through one lazily
 * created HomeSearchModel. Each response comes back on an anonymous BaseCallBack, which dismisses
 * loading and runs the response through HttpResponsePretreatment.pretreatNoToast. The view then
 * gets the non-empty results, emptyData or networkerror. The combined search also builds a list of
 * section codes that tells the view which result groups to show. cancelAllRequest goes to the same
 * model, so it reaches requests started by any of these methods.
 */
package com.norsaro.beauty.presenter.home

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.bean.AgencyBean
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.PersonInfoBean
import com.norsaro.beauty.bean.home.HomeSearchAllBean
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.home.HomeAllSearchContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.home.HomeSearchModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import org.json.JSONObject

class HomeAllSearchPresenter(view: HomeAllSearchContract.View) : BasePresenterImpl<HomeAllSearchContract.View>(view), HomeAllSearchContract.Presenter {
    /**
     * Created on first use and shared by every search method and by cancelAllRequest, so
     * cancelling reaches the model that sent the searches.
     */
    private val homeSearchModel by lazy { HomeSearchModel() }

    /**
     * Searches all four result groups in one request. JSONObject.put replaces existing keys, so
     * any limit from the caller becomes 15. No page key is set here, so whatever page the caller
     * put in, if any, is sent unchanged.
     */
    override fun getSearchAllByKeyWord(jsonObject: JSONObject) {
        jsonObject.put("limit",15)
        jsonObject.put("latitude", MyApplication.lat)
        jsonObject.put("longitude", MyApplication.lon)
        view.showLoading()
        homeSearchModel.getSearchAllByKeyWord(jsonObject, object : BaseCallBack<HttpResponse<HomeSearchAllBean>> {
            override fun networkerror() {
                view.dismissLoading()
                view.networkerror()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<HomeSearchAllBean>) {
                // A response that fails pretreatment, or passes it with null data, is shown to the
                // view as a network error rather than as an empty result.
                if (HttpResponsePretreatment.pretreatNoToast(data) && data.data != null) {
                    data.data?.let {
                        val listAgency = it.agencyList// 机构
                        val listCourse = it.courseProductList// 产品
                        val listPersonInfo = it.personInfoList// 顾问
                        val listCourseInfo = it.spaceProductList// 场地
                        // Section codes go in a fixed order: 1 for personInfoList, 2 for
                        // courseProductList, 3 for spaceProductList, 4 for agencyList. A code is
                        // added only when its list is non-null and non-empty. For example, a
                        // result where only courseProductList and agencyList hold items gives [2,
                        // 4].
                        val typeList = mutableListOf<Int>()
                        if (listPersonInfo != null && listPersonInfo.size > 0) {
                            typeList.add(1)
                        }
                        if (listCourse != null && listCourse.size > 0) {
                            typeList.add(2)
                        }
                        if (listCourseInfo != null && listCourseInfo.size > 0) {
                            typeList.add(3)
                        }
                        if (listAgency != null && listAgency.size > 0) {
                            typeList.add(4)
                        }
                        // When no group has items, the view gets emptyData and never receives the
                        // bean.
                        if (typeList.size > 0) {
                            view.getSearchAllByKeyWord(typeList, it)
                        } else {
                            view.emptyData()
                        }
                    }
                }else {
                    view.networkerror()
                }
            }
        })
    }

    /**
     * Consultant-only search. It always asks for the first page of 15 results, overwriting any
     * limit or page the caller put in, and adds the current latitude and longitude.
     */
    override fun getSearchByKeyWordAndSearchConsultant(jsonObject: JSONObject) {
        jsonObject.put("limit",15)
        jsonObject.put("page",1)
        jsonObject.put("latitude", MyApplication.lat)
        jsonObject.put("longitude", MyApplication.lon)
        view.showLoading()
        homeSearchModel.getSearchByKeyWordAndSearchConsultant(jsonObject, object : BaseCallBack<HttpResponse<MutableList<PersonInfoBean>>> {
            override fun networkerror() {
                view.dismissLoading()
                view.networkerror()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<MutableList<PersonInfoBean>>) {
                if(HttpResponsePretreatment.pretreatNoToast(data)) {
                    // run binds the possibly null list to this. A null or zero-size list goes to
                    // emptyData, so the view only ever receives a non-empty list.
                    data.data.run {
                        if (this != null && this.size > 0) {
                            view.getSearchByKeyWordAndSearchConsultant(this)
                        } else {
                            view.emptyData()
                        }
                    }
                }else {
                    view.networkerror()
                }
            }
        })
    }

    /**
     * Same flow as the consultant search, but the results are LearnCourseListInfo items. Page 1
     * and limit 15 are forced here too.
     */
    override fun getSearchByKeyWordAndSearchCourse(jsonObject: JSONObject) {
        jsonObject.put("limit", 15)
        jsonObject.put("page", 1)
        jsonObject.put("latitude", MyApplication.lat)
        jsonObject.put("longitude", MyApplication.lon)
        view.showLoading()
        homeSearchModel.getSearchByKeyWordAndSearchCourse(jsonObject, object : BaseCallBack<HttpResponse<MutableList<LearnCourseListInfo>>> {
            override fun networkerror() {
                view.dismissLoading()
                view.networkerror()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<MutableList<LearnCourseListInfo>>) {
                if(HttpResponsePretreatment.pretreatNoToast(data)) {
                    data.data.run {
                        if (this != null && this.size > 0) {
                            view.getSearchByKeyWordAndSearchCourse(this)
                        } else {
                            view.emptyData()
                        }
                    }
                }else {
                    view.networkerror()
                }
            }
        })
    }

    /**
     * Space search. It is forced to page 1 with 15 results, and the items are decoded as
     * CourseInfo, the same type the view receives.
     */
    override fun getSearchByKeyWordAndSearchSpace(jsonObject: JSONObject) {
        jsonObject.put("limit", 15)
        jsonObject.put("page", 1)
        jsonObject.put("latitude", MyApplication.lat)
        jsonObject.put("longitude", MyApplication.lon)
        view.showLoading()
        homeSearchModel.getSearchByKeyWordAndSearchSpace(jsonObject, object : BaseCallBack<HttpResponse<MutableList<CourseInfo>>> {
            override fun networkerror() {
                view.dismissLoading()
                view.networkerror()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<MutableList<CourseInfo>>) {
                if(HttpResponsePretreatment.pretreatNoToast(data)) {
                    data.data.run {
                        if (this != null && this.size > 0) {
                            view.getSearchByKeyWordAndSearchSpace(this)
                        } else {
                            view.emptyData()
                        }
                    }
                }else {
                    view.networkerror()
                }
            }
        })
    }

    /**
     * Organization search that returns AgencyBean items. Like the other single-group searches, it
     * overwrites page and limit and shows loading before the request.
     */
    override fun getSearchByKeyWordAndSearchOrganization(jsonObject: JSONObject) {
        jsonObject.put("limit", 15)
        jsonObject.put("page", 1)
        jsonObject.put("latitude", MyApplication.lat)
        jsonObject.put("longitude", MyApplication.lon)
        view.showLoading()
        homeSearchModel.getSearchByKeyWordAndSearchOrganization(jsonObject, object : BaseCallBack<HttpResponse<MutableList<AgencyBean>>> {
            override fun networkerror() {
                view.dismissLoading()
                view.networkerror()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

            override fun success(data: HttpResponse<MutableList<AgencyBean>>) {
                if(HttpResponsePretreatment.pretreatNoToast(data)) {
                    data.data.run {
                        if (this != null && this.size > 0) {
                            view.getSearchByKeyWordAndSearchOrganization(this)
                        } else {
                            view.emptyData()
                        }
                    }
                }else {
                    view.networkerror()
                }
            }
        })
    }

    /**
     * Goes to the shared HomeSearchModel, which every search method in this presenter uses.
     */
    override fun cancelAllRequest() {
        homeSearchModel.cancelAllRequest()
    }
}
