/*
 * Home fragment contract. The presenter fetches city codes and the city list, the home sections,
 * banners, ads and whether to ask for store feedback. The view renders each result, shows a
 * default city or starts locating, and shows the store evaluation prompt.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.AdBean
import com.norsaro.beauty.bean.BannerInfo
import com.norsaro.beauty.bean.HomeDataBean
import com.norsaro.beauty.bean.KeyWord
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView

interface HomeFragmentContract {

    interface View : BaseView<Presenter>  {
        /**
         * Despite the get prefix, this receives the home section list as an ArrayList.
         */
        fun getHomeData(loadMap: ArrayList<HomeDataBean>)


        fun toShowDefaultCity()

        fun tostartLocation()
        fun refresh(isShow: Boolean)
        fun showBanner(bannerList: List<BannerInfo>)
        fun showAd(bannerList: List<AdBean>)
        /**
         * KeyWord is nullable here, unlike the other contracts, so the view has to handle null.
         */
        fun setKeyWord(data: KeyWord?)
        fun showStoreEvaluation()
    }


    interface Presenter : BasePresenter {
        fun getJuHeCityCode()
        fun getCityList()
        fun getData()
        fun getAd()
        fun getIsToFeedBack()
    }
}
