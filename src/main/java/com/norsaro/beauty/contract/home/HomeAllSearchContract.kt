/*
 * Declares a home search contract as a class that holds a Presenter and a View interface. There
 * are five presenter queries: one search across all kinds, then one each for courses, spaces,
 * organizations and consultants. Each takes its parameters as a JSONObject. Each is declared with
 * @Throws(JSONException::class), so Java callers have to handle that checked exception. Each query
 * has a view method of the same name that receives the result as a typed list, or as a type list
 * plus a bean for the search across all kinds.
 */
package com.norsaro.beauty.contract.home

import com.norsaro.beauty.bean.AgencyBean
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.PersonInfoBean
import com.norsaro.beauty.bean.home.HomeSearchAllBean
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import org.json.JSONException
import org.json.JSONObject

class HomeAllSearchContract {
    interface Presenter : BasePresenter {
        @Throws(JSONException::class)
        fun getSearchAllByKeyWord(json: JSONObject)
        @Throws(JSONException::class)
        fun getSearchByKeyWordAndSearchCourse(json: JSONObject)
        @Throws(JSONException::class)
        fun getSearchByKeyWordAndSearchSpace(json: JSONObject)
        @Throws(JSONException::class)
        fun getSearchByKeyWordAndSearchOrganization(json: JSONObject)
        @Throws(JSONException::class)
        fun getSearchByKeyWordAndSearchConsultant(json: JSONObject)
    }

    interface View : BaseView<Presenter> {
        /**
         * The Int list is delivered alongside the HomeSearchAllBean, and both arrive in a single
         * call.
         */
        fun getSearchAllByKeyWord(type: MutableList<Int>, bean: HomeSearchAllBean)
        fun getSearchByKeyWordAndSearchCourse(list: MutableList<LearnCourseListInfo>)
        /**
         * Space results reach the view as a list of CourseInfo.
         */
        fun getSearchByKeyWordAndSearchSpace(list: MutableList<CourseInfo>)
        fun getSearchByKeyWordAndSearchOrganization(list: MutableList<AgencyBean>)
        fun getSearchByKeyWordAndSearchConsultant(list: MutableList<PersonInfoBean>)
    }
}
