/*
 * Drives the online-learning home screen: getData starts three separate requests, for hot
 * keywords, the banner and the course-type tabs, and each one reports to the view on its own. Tab
 * data goes into onLineTypeList behind a fixed "recommend" entry, and the same list is shared by
 * reference with the tab adapter and passed to the view through refreshCourseListType. Tab
 * selection is kept in each item's isSelect flag, and courseTypeAdapterScroll leaves exactly one
 * set.
 */
package com.norsaro.beauty.presenter

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.BannerInfo
import com.norsaro.beauty.bean.HomeTypeInfo
import com.norsaro.beauty.bean.HttpResponse
import com.norsaro.beauty.bean.KeyWord
import com.norsaro.beauty.callback.BaseCallBack
import com.norsaro.beauty.contract.OnlineCourseContract
import com.norsaro.beauty.data.net.HttpResponsePretreatment
import com.norsaro.beauty.model.HomeModel
import com.norsaro.beauty.presenter.base.BasePresenterImpl
import com.norsaro.beauty.view.adapter.OnLineCourseTypeAdapter

/**
 * 在线学习 主页的 P
 */
class OnlineCoursePresenter(view: OnlineCourseContract.View) : BasePresenterImpl<OnlineCourseContract.View>(view), OnlineCourseContract.Presenter {

    private val homeModel by lazy {
        HomeModel()
    }


    var onLineTypeList = ArrayList<HomeTypeInfo>()
    /**
     * Made on first use, from initAdapter or parseType, and given this presenter along with the
     * shared onLineTypeList.
     */
    val onLineCourseTypeAdapter by lazy {
        OnLineCourseTypeAdapter(view.context, onLineTypeList, this)
    }

    override fun initAdapter() {
        view.setOnlineCourseTypeAdapter(onLineCourseTypeAdapter)
    }


    /**
     * The banner and tab requests both call showLoading, and each one calls dismissLoading on its
     * own when it finishes; no order among the three is enforced here.
     */
    override fun getData() {
        getKeyWord()
        getOnLineBanner()
        getClassify()
    }

    /**
     * 获取热搜词
     */
    private fun getKeyWord() {
        // Failures are ignored, so the view gets keywords only when pretreatNoToast accepts the
        // response.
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

    /**
     * 获取在线广告位
     */
    private fun getClassify() {
        view.showLoading()

        val map = HashMap<String, String>()
        map["type"] = 3.toString()
        homeModel.getHomeClassify(map, object : BaseCallBack<HttpResponse<List<HomeTypeInfo>>> {

            override fun success(data: HttpResponse<List<HomeTypeInfo>>) {
                view.showSuccess()


                // Null data is filtered here, so the data!! in parseType does not throw on this
                // path.
                if (HttpResponsePretreatment.pretreatNoToast(data) && data.data != null) {
                    parseType(data.data)
                }
            }

            override fun networkerror() {
                // Unlike the banner request, a failure here also calls view.networkerror.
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
     * 在线广告位数据
     */
    private fun parseType(data: List<HomeTypeInfo>?) {
        onLineTypeList.clear()

        // The synthetic "recommend" entry (id "-10") always sits at index 0, so server items start
        // at index 1 in both the adapter and the list handed to the view.
        onLineTypeList.add(HomeTypeInfo("-10", view.context.getString(R.string.recommend), view.context.getString(R.string.recommend), view.context.getString(R.string.recommend), "0", "", "", 1, "", "", 2, true))

        onLineTypeList.addAll(data!!)
        onLineCourseTypeAdapter.notifyDataSetChanged()

        view.refreshCourseListType(onLineTypeList)

    }


    /**
     * 广告位的 adapter 滑动选中
     */
    override fun courseTypeAdapterScroll(position: Int) {
        for (info in onLineTypeList) {
            info.isSelect = false
        }
        // Clearing every flag first leaves exactly one tab selected; position must be a valid
        // index into onLineTypeList.
        onLineTypeList[position].isSelect = true

        onLineCourseTypeAdapter.notifyDataSetChanged()
    }

    override fun vpScrolltoPosition(position: Int) {
        view.vpScrolltoPosition(position)
    }


    /**
     * 获取头图
     */
    private fun getOnLineBanner() {
        view.showLoading()

        homeModel.getOnLineBanner(object : BaseCallBack<HttpResponse<List<BannerInfo>>> {

            override fun success(data: HttpResponse<List<BannerInfo>>) {
                if (HttpResponsePretreatment.pretreatNoToast(data) && data.data != null) {
                    view.showBanner(data.data!!)
                }
            }

            // A failed banner load only removes the loading state; no error is shown.
            override fun networkerror() {

                view.dismissLoading()
            }

            override fun onCompleted() {
                view.dismissLoading()
            }

        })
    }


    override fun cancelAllRequest() {
        homeModel.cancelAllRequest()
    }

}
