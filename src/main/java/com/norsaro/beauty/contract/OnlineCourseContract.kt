/*
 * Online course page contract. The presenter sets up a course-type adapter and loads banners, the
 * keyword and the course types. It keeps the type list and a view pager aligned through same-named
 * vpScrolltoPosition calls on each side.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.BannerInfo
import com.norsaro.beauty.bean.HomeTypeInfo
import com.norsaro.beauty.bean.KeyWord
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.OnLineCourseTypeAdapter

//主页课程

interface OnlineCourseContract {

    interface View : BaseView<Presenter>  {
        fun setOnlineCourseTypeAdapter(onlineCourseTypeAdapter: OnLineCourseTypeAdapter)
        /**
         * Takes a mutable ArrayList, where the home page contract takes a List.
         */
        fun refreshCourseListType(courseTypeList: ArrayList<HomeTypeInfo>)
        fun showBanner(bannerData: List<BannerInfo>)

        fun refresh(isShow: Boolean)
        fun vpScrolltoPosition(position: Int)
        fun setKeyWord(keyWord: KeyWord)
    }


    interface Presenter : BasePresenter {
        fun initAdapter()
        fun getData()
        /**
         * Scrolls the course-type adapter to the given index.
         */
        fun courseTypeAdapterScroll(index : Int)

        /**
         * Mirrors View.vpScrolltoPosition with the same Int position.
         */
        fun vpScrolltoPosition(position: Int)
    }
}
