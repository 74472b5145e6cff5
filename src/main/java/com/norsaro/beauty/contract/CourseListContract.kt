/*
 * Course list contract. The view sets filters on the presenter: a type with typeId, a course type,
 * a location business, a city area code and a map of screen conditions. The presenter then loads,
 * reloads or pages courses into a CourseAdapter and tells the view to refresh.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView
import com.norsaro.beauty.view.adapter.CourseAdapter

//课程列表

interface CourseListContract {

    interface View : BaseView<Presenter>  {
        fun setAdapter(mAdapter: CourseAdapter)
        fun refresh(isFirst: Boolean)

    }


    interface Presenter : BasePresenter {
        fun initAdapter()
        fun getData()
        fun getDataAgain()
        fun pullToLoad()
        /**
         * type and typeId are both strings and are set together in one call.
         */
        fun setType(type: String ,typeId : String)
        fun setCourseTypeId(courseTypeId : String)
        fun setLocationBusinessId(locationBusinessId : String)


        fun setCityAreaCode(cityAreaCode:String) //设置门店代理城市码

        /**
         * Keys and values are both strings; the interface does not fix which keys are used.
         */
        fun setScreenCondition(screenCondition:Map<String,String>)//设置筛选条件

    }
}
