/*
 * Drives the home screen's category sections: it fills two lists it owns, builds one adapter over
 * each, and splits the category results between them. getData starts the keyword and category
 * requests through a lazily created HomeModel, and cancelAllRequest stops them. Category data goes
 * from getClassify into parseType, which rebuilds both lists, notifies both adapters and passes
 * the course list to the view. Selecting a course tab later marks exactly one course entry as
 * selected.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HomeTypeInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.KeyWord
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.HomeActivtyContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.HomeModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.view.adapter.HomeCourseTypeAdapter
import com.norsaro.beauty.view.adapter.HomeTypeAdapter

class HomeActivtyPresenter(view: HomeActivtyContract.View) : BasePresenterImpl<HomeActivtyContract.View>(view), HomeActivtyContract.Presenter {
    /**
     * parseType clears and refills this list rather than reassigning it, so the object handed to
     * the adapter at creation is the one that gets filled.
     */
    var typeList: ArrayList<HomeTypeInfo> = ArrayList()
    var courseTypeList: ArrayList<HomeTypeInfo> = ArrayList()
    /**
     * Created on first access, from initAdapter or parseType, whichever runs first; it reads
     * view.context at that moment.
     */
    val homeTypeAdapter: HomeTypeAdapter by lazy {
        HomeTypeAdapter(
            view.context,
            typeList
        )
    }
    val homeCourseTypeAdapter: HomeCourseTypeAdapter by lazy {
        HomeCourseTypeAdapter(
            view.context,
            courseTypeList, this
        )
    }

    override fun initAdapter() {
        view.setHomeTypeAdapter(homeTypeAdapter)
        view.setHomeCourseTypeAdapter(homeCourseTypeAdapter)
    }

    override fun getData() {
        getKeyWord()
        getHomeBanner()
        getClassify()
    }

    override fun cancelAllRequest() {
        homeModel.cancelAllRequest()
    }

    private val homeModel: HomeModel by lazy { HomeModel() }


    /**
     * 获取推荐词
     */
    private fun getKeyWord() {
        // The view is updated only when pretreatNoToast accepts the response; network errors and
        // completion are ignored, so no error is shown.
        homeModel.getKeyWord(0, object : BaseCallBack<HttpResponse<KeyWord>> {

            override fun success(data: HttpResponse<KeyWord>) {
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    view.setKeyWord(data.data)
                }
            }

            override fun networkerror() {
            }

            override fun onCompleted() {
            }
        })
    }


    private fun getHomeBanner() {
    }

    private fun getClassify() {
        view.showLoading()
        // Loading is dismissed on both the error and completion paths, and refresh gets false on
        // error and true on completion. A response rejected by pretreatNoToast still calls
        // showSuccess but leaves both lists unchanged.
        homeModel.getHomeClassify(HashMap(), object : BaseCallBack<HttpResponse<List<HomeTypeInfo>>> {
            override fun success(data: HttpResponse<List<HomeTypeInfo>>) {
                view.showSuccess()
                if (HttpResponsePretreatment.pretreatNoToast(data)) {
                    if (data.data != null && !data.data.isEmpty()) {
                        parseType(data.data)
                        view.classifyisEmtry(false)
                    } else {
                        view.classifyisEmtry(true)
                    }
                }
            }

            override fun networkerror() {
                view.refresh(false)
                view.networkerror()
                view.dismissLoading()
            }

            override fun onCompleted() {
                view.refresh(true)
                view.dismissLoading()
            }
        })
    }

    /**
     * 分类数据处理
     */
    private fun parseType(list: List<HomeTypeInfo>) {
        typeList.clear()
        courseTypeList.clear()
        // The course list always starts with a fixed entry whose id is -20; HomeCoursePresenter
        // maps that id to the famous-class filter, not to a category id.
        courseTypeList.add(
            HomeTypeInfo(
                "-20",
                view.context.getString(R.string.class1),
                view.context.getString(R.string.class1),
                view.context.getString(R.string.class1),
                "",
                "0",
                "0", 1, "", "", 2, true
            )
        )
        for (homeTypeInfo in list) {
            // Type 2 goes to the course list and any other value to the type list; toInt throws on
            // a non-numeric value. Example: items a, b, c with types 2, 1, 2 give courseTypeList
            // [-20 entry, a, c] and typeList [b, All entry].
            if (homeTypeInfo.productCateRecommendType.toInt() == 2) {
                courseTypeList.add(homeTypeInfo)
            } else {
                typeList.add(homeTypeInfo)
            }
        }
        // An entry with id 0 labelled 全部 is always appended after the server items.
        typeList.add(HomeTypeInfo("0", "全部", "", "0", "", "", "0", 1, "", "", 1))
        homeTypeAdapter.notifyDataSetChanged()
        homeCourseTypeAdapter.notifyDataSetChanged()
        view.refreshCourseListType(courseTypeList)
    }


    override fun courseTypeAdapterScroll(position: Int) {
        for (homeTypeInfo in courseTypeList) {
            homeTypeInfo.isSelect = false
        }
        // Position counts the fixed entry at index 0, so position 0 selects it; a position outside
        // the list throws.
        courseTypeList[position].isSelect = true
        homeCourseTypeAdapter.notifyDataSetChanged()
    }

    override fun vpScrolltoPosition(position: Int) {
        view.vpScrolltoPosition(position)
    }


}
