/*
 * Learn course contract. The presenter loads the course types, the keyword and pages of courses
 * from a map of query parameters. The view receives each page with an isFirst flag, the type list
 * and the keyword.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.KeyWord
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo
import com.norsaro.beauty.bean.learnCourse.LearnCourseTypeInfo
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView

/**
 * 课程列表
 */

interface LearnCourseContract {

    interface View : BaseView<Presenter>  {

        /**
         * isFirst separates a first page from a later one in the same call.
         */
        fun parseList(isFirst: Boolean, courseList: List<LearnCourseListInfo>)
        fun parseType(courseList: List<LearnCourseTypeInfo>)
        fun refresh(isFirst: Boolean)
        fun setKeyWord(keyWord: KeyWord)

    }


    interface Presenter : BasePresenter {
        /**
         * Query parameters come as Map<String, Any>, so value types are not checked at this
         * boundary.
         */
        fun getData(map: Map<String, Any>)
        fun getDataTypeList()//加载课程分类信息
        fun pullToLoad()
        fun getKeyWord()


    }
}
