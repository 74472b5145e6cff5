/*
 * Consultant list contract. The presenter loads the category list and pages of consultants by type
 * id, study value and page, all passed as strings. The view receives each page with an isFirst
 * flag, plus three separate ArrayLists of CareerBean entries.
 */
package com.norsaro.beauty.contract

import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.CourseListInfo
import com.norsaro.beauty.presenter.base.BasePresenter
import com.norsaro.beauty.view.BaseView

/**
 * 顾问列表
 */

interface ConsultantListContract {

    interface View : BaseView<Presenter>  {
        fun refresh(isFirst: Boolean)
        /**
         * The List of CourseInfo is paired with isFirst so a first page and an appended page use
         * the same call.
         */
        fun setConsulListData(isFirst: Boolean, dataList: List<CourseInfo>)
        fun setFuture1Data(dataList1: ArrayList<CourseListInfo.CareerBean>)
        fun setFuture2Data(dataList2: ArrayList<CourseListInfo.CareerBean>)
        fun setFuture3Data(dataList3: ArrayList<CourseListInfo.CareerBean>)

    }


    interface Presenter : BasePresenter {
        fun getDataTypeList()//加载顾问分类信息
        /**
         * page is a String, not an Int, so callers format the page number before passing it.
         */
        fun getData(learnCourseTypeId:String,study : String,   page: String)
        fun pullToLoad()

    }
}
