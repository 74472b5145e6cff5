/*
 * Presenter for the home screen that sends each request through one lazily created HomeModel and
 * hands the results to the view. getData starts the keyword request and then the home-data request
 * without waiting for either to finish. The location flow runs in a fixed order: getJuHeCityCode
 * stores a city name in MyApplication.selectCityName and then calls getCityList, which stores
 * MyApplication.cityList before asking the view to start locating. getHomeData reads
 * MyApplication.selectCountry and selectCityName when it is called, so the city step shapes later
 * home-data requests. Only the keyword and home-data callbacks check isViewAttached.
 */
package com.norsaro.beauty.presenter

import android.util.Log
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.bean.AdBean
import com.norsaro.beauty.bean.CountryListInfo
import com.norsaro.beauty.bean.HomeNewDataBean
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.JuHeCityCodeBean
import com.norsaro.beauty.bean.KeyWord
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.HomeFragmentContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.HomeModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.utils.PreferenceUtil

/**
 * 主页
 */
class HomePresenter(view: HomeFragmentContract.View) : BasePresenterImpl<HomeFragmentContract.View>(view), HomeFragmentContract.Presenter {

    /**
     * Created on first use and shared by every request in this presenter.
     */
    private val homeModel by lazy { HomeModel() }

    /**
     * 获取数据
     */
    override fun getData() {
        //关键字
        getKeyWord()
        //首页数据
        getHomeData()
    }

    /**
     * 获取是否要弹出评价门店
     */
    override fun getIsToFeedBack() {
        // The view is told nothing on failure or network error; a missing prompt is the only
        // result.
        homeModel.getIsToFeedBack(object : BaseCallBack<HttpResponse<Int>> {
                    override fun success(data: HttpResponse<Int>) {
                        // All three must hold: the response passes pretreatNoToast, the payload
                        // equals 1, and the stored "isToFeedBack" preference is not 2. For
                        // example, a server value of 1 with a stored 2 shows no prompt. Comparing
                        // with 1 already rules out null, so the explicit null check adds nothing.
                        if (HttpResponsePretreatment.pretreatNoToast(data) && data.data != null && data.data == 1 && PreferenceUtil.getInt("isToFeedBack") != 2) {
                            // The flag on the logged-in user is set before the view shows the
                            // evaluation prompt.
                            MyApplication.getInstance().loginUser.isToFeedBack = 1
                            view.showStoreEvaluation()
                        }
                    }

                    override fun networkerror() {}

                    override fun onCompleted() {}
                })
    }

    /**
     * 根据地址获取城市代码
     */
    override fun getJuHeCityCode() {
        homeModel.getJuHeCityCode(object : BaseCallBack<HttpResponse<JuHeCityCodeBean>> {
            override fun success(data: HttpResponse<JuHeCityCodeBean>) {
                Log.e("yyy", "成功 返回结果")
                if (HttpResponsePretreatment.pretreatNoToast(data) && data.data != null) {
                    if (data.data?.citycode != null) {
                        // Picks the name through nested conditions: with no ext it uses ""; with
                        // ext.city set it uses the city; otherwise it uses ext.district. For
                        // example, ext with a null city and district "A" gives "A".
                        MyApplication.selectCityName = if (data.data!!.ext != null) if (data.data!!.ext!!.city != null) data.data!!.ext!!.city!! else data.data!!.ext!!.district else ""
                        Log.e("yyy", "不为空呀  ${MyApplication.selectCityCode}   ${MyApplication.selectCityName}")
                    }
                }
                // Runs after every successful callback, even when pretreatment fails or citycode
                // is null. Only a network error skips the city list and shows the default city
                // instead.
                getCityList()
            }

            override fun networkerror() {
                view.toShowDefaultCity()
            }

            override fun onCompleted() {}
        })
    }

    /**
     * 获取城市列表
     */
    override fun getCityList() {
        homeModel.getCityList(object : BaseCallBack<HttpResponse<List<CountryListInfo>>> {

            override fun success(data: HttpResponse<List<CountryListInfo>>) {
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    // Stores the payload as it arrives, which may be null, before the view starts
                    // locating.
                    MyApplication.cityList = data.data
                    view.tostartLocation()
                }
            }

            // A network error here stops the location flow, and the view shows the network error
            // state.
            override fun networkerror() {
                view.dismissLoading()
                view.networkerror()
            }

            override fun onCompleted() {}
        })
    }

    /**
     * 获取首页数据
     */
    private fun getHomeData() {
        // With no attached view, no loading indicator appears and no request is sent.
        if (isViewAttached) {
            view.showLoading()
            val param = HashMap<String, Any>()
            // Both values are read when the request is built, so a city name stored later affects
            // only the next call.
            param["country"] = MyApplication.selectCountry
            param["city"] = MyApplication.selectCityName
            homeModel.getHomeData(param, object : BaseCallBack<HttpResponse<HomeNewDataBean>> {
                override fun networkerror() {
                    if (isViewAttached) {
                        view.dismissLoading()
                        view.networkerror()
                        // refresh(false) marks the pull-to-refresh as failed. The success path
                        // passes true.
                        view.refresh(false)
                    }
                }

                // The loading indicator is also hidden here, so it closes even when success skips
                // the data.
                override fun onCompleted() {
                    if (isViewAttached) {
                        view.dismissLoading()
                    }
                }

                override fun success(data: HttpResponse<HomeNewDataBean>) {
                    if (isViewAttached) {
                        // The success state and refresh(true) are applied before pretreatment is
                        // checked, so a rejected response still ends the refresh as a success,
                        // with no banner or floor data.
                        view.showSuccess()
                        view.refresh(true)
                        if (HttpResponsePretreatment.pretreatNoToast(data) && data.data != null) {
                            view.showBanner(data.data!!.banner.indexBanners)
                            view.getHomeData(data.data!!.floor)
                        }
                    }
                }
            })
        }
    }

    /**
     * 首页广告弹框
     */
    override fun getAd() {
        homeModel.getAd(object : BaseCallBack<HttpResponse<List<AdBean>>> {
            override fun success(data: HttpResponse<List<AdBean>>) {
                // An empty list opens no ad dialog, just as a null list does.
                if (HttpResponsePretreatment.pretreatNoToast(data) && data.data != null && data.data!!.size > 0) {
                    view.showAd(data.data!!)
                }
            }

            override fun networkerror() {}

            override fun onCompleted() {}
        })
    }

    /**
     * 获取品类关键字
     */
    private fun getKeyWord() {
        if (isViewAttached) {
            homeModel.getKeyWord(0, object : BaseCallBack<HttpResponse<KeyWord>> {
                override fun success(data: HttpResponse<KeyWord>) {
                    // An accepted response with null data would throw on the non-null assertion.
                    if (isViewAttached && HttpResponsePretreatment.pretreatNoToast(data)) {
                        view.setKeyWord(data.data!!)
                    }
                }

                override fun networkerror() {}

                override fun onCompleted() {}
            })
        }
    }

    /**
     * 取消所有请求
     */
    override fun cancelAllRequest() {

    }
}
