/*
 * Shows consultant search results for a keyword, page by page. Each request is a JSON body with
 * searchType 4, using the same presenter contract as the combined search. Refresh sets page to 1
 * and load-more increments it. When the reply arrives, page 1 replaces the list and later pages
 * append to it. plannerList is passed to the adapter once and only changed in place afterwards,
 * followed by notifyDataSetChanged.
 */
package com.norsaro.beauty.view.fragment.home

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.AgencyBean
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.PersonInfoBean
import com.norsaro.beauty.bean.home.HomeSearchAllBean
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo
import com.norsaro.beauty.contract.home.HomeAllSearchContract
import com.norsaro.beauty.presenter.home.HomeAllSearchPresenter
import com.norsaro.beauty.view.BaseFragment
import com.norsaro.beauty.view.adapter.home.HomeSearchCollectPlannerAdapter
import kotlinx.android.synthetic.main.home_type_search_fragment.*

import org.json.JSONObject

class HomeSearchConsultantFragment : BaseFragment(), HomeAllSearchContract.View {

    var keyWord: String? = null
    var page: Int? = 1
    var plannerList = arrayListOf<PersonInfoBean>()
    var mPresenter: HomeAllSearchContract.Presenter? = null
    /**
     * The adapter is built lazily around plannerList and needs an attached context, since
     * context!! throws otherwise.
     */
    val collectPlannerAdapter by lazy { HomeSearchCollectPlannerAdapter(context!!, plannerList) }
    fun newInstance(keyWord: String): HomeSearchConsultantFragment {
        val newsFragment = HomeSearchConsultantFragment()
        val bundle = Bundle()
        bundle.putString("keyWord", keyWord)
        newsFragment.arguments = bundle
        return newsFragment
    }

    override fun setPresenter(presenter: HomeAllSearchContract.Presenter) {
        mPresenter = presenter
    }

    override fun bindPresenter() {
        HomeAllSearchPresenter(this)
    }

    override fun initData() {
        initCollectPlanner()
        keyWord = arguments?.getString("keyWord")
        getDateList()
    }

    fun initCollectPlanner(){
        rl_content.layoutManager = LinearLayoutManager(context)
        rl_content.adapter = collectPlannerAdapter

        srl_refresh.setOnRefreshListener {
            page = 1
            getDateList()
        }
        // If page is null it counts as 1, so the next request asks for page 2.
        srl_refresh.setOnLoadMoreListener {
            page = (page ?: 1) + 1
            getDateList()
        }
    }

    private fun getDateList() {
        val jsonObject = JSONObject()
        jsonObject.put("kewWord",keyWord)
        jsonObject.put("searchType",4)
        jsonObject.put("page",page)
        mPresenter?.getSearchByKeyWordAndSearchConsultant(jsonObject)
    }

    override fun getSearchAllByKeyWord(list: MutableList<Int>, data: HomeSearchAllBean) = Unit

    override fun getSearchByKeyWordAndSearchSpace(data: MutableList<CourseInfo>) = Unit

    override fun getSearchByKeyWordAndSearchCourse(data: MutableList<LearnCourseListInfo>) = Unit

    override fun getSearchByKeyWordAndSearchOrganization(data: MutableList<AgencyBean>) = Unit

    override fun getSearchByKeyWordAndSearchConsultant(data: MutableList<PersonInfoBean>) {
        // The reply is matched against the current page value, which is the page just requested.
        when (page ) {
            1 -> {
                srl_refresh.finishRefresh()
                when {
                    // A reply of 15 or more counts as a full page. For example, 15 items on page 1
                    // keep load-more available, while 9 items switch it off.
                    data.size >= 15 -> srl_refresh.finishLoadMore()
                    else -> srl_refresh.setEnableLoadMore(false)
                }
                // The list is cleared only for page 1, so a refresh replaces the old results
                // instead of appending to them.
                plannerList.clear()
            }
            else -> {
                when {
                    // On later pages a short reply, such as 3 items, marks the end so no further
                    // page is requested.
                    data.size >= 15 -> srl_refresh.finishLoadMore()
                    else -> srl_refresh.finishLoadMoreWithNoMoreData()
                }
            }
        }
        // An empty reply adds nothing. On page 1 it leaves the list empty after the clear above.
        if (data.size > 0) plannerList.addAll(data)
        collectPlannerAdapter?.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.home_type_search_fragment
    }

    override fun getContentView(): View = srl_refresh

    override fun getNetWorkError(): View = ll_error_page

    override fun getEmptyView(): View = ll_empty_page

    /**
     * Pending requests are cancelled through the presenter before the base onStop runs.
     */
    override fun onStop() {
        mPresenter?.cancelAllRequest()
        super.onStop()
    }
}
