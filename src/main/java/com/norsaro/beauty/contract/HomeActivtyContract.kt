/*
 * Home course page contract. The presenter sets up a type adapter and a course-type adapter on the
 * view. It loads banners, the search keyword and the course types. It keeps the course-type list
 * and a view pager in step through paired scroll-to-position calls, with the same name on both
 * sides.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.BannerInfo
import com.norsaro.beauty.bean.HomeTypeInfo
import com.norsaro.beauty.bean.KeyWord
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.HomeCourseTypeAdapter
import com.norsaro.beauty.view.adapter.HomeTypeAdapter

//主页课程

interface HomeActivtyContract {

    interface View : BaseView<Presenter>  {
        fun setHomeTypeAdapter(homeTypeAdapter: HomeTypeAdapter)
        fun setHomeCourseTypeAdapter(homeCourseTypeAdapter: HomeCourseTypeAdapter)
        /**
         * The course types are delivered as a List of HomeTypeInfo.
         */
        fun refreshCourseListType(courseTypeList: List<HomeTypeInfo>)
        fun showBanner(bannerData: List<BannerInfo>)
        /**
         * The Boolean tells the view whether the classification list is empty.
         */
        fun classifyisEmtry(data: Boolean)
        fun refresh(isShow: Boolean)
        /**
         * The view-side half of the scroll pairing, taking the target index.
         */
        fun vpScrolltoPosition(index : Int)
        fun setKeyWord(keyWord: KeyWord)
    }


    interface Presenter : BasePresenter {
        fun initAdapter()
        fun getData()
        fun courseTypeAdapterScroll(index : Int)

        /**
         * Mirrors View.vpScrolltoPosition with the same Int index.
         */
        fun vpScrolltoPosition(index : Int)
    }
}
