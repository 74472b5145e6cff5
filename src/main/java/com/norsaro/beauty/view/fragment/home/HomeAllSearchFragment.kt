/*
 * Shows combined search results for a keyword taken from the fragment arguments. Each request is a
 * JSON body with searchType 0, sent through the presenter, and the reply is handed to a multi-type
 * adapter. initData first sets up the list and pull-to-refresh, then reads the keyword, then sends
 * the first request. The presenter answers through getSearchAllByKeyWord. Only refresh is wired
 * up, so page stays 1.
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
import com.norsaro.beauty.view.adapter.home.HomeAllSearchMultiAdapter
import kotlinx.android.synthetic.main.home_all_search_fragment.*

import org.json.JSONObject

class HomeAllSearchFragment : BaseFragment(), HomeAllSearchContract.View {
    /**
     * The adapter is created lazily on first use and needs an attached context, since context!!
     * throws otherwise.
     */
    val homeAllSearchMultiAdapter by lazy { HomeAllSearchMultiAdapter(context!!) }
    var keyWord: String? = null
    var page: Int? = 1
    var mPresenter: HomeAllSearchContract.Presenter? = null
    /**
     * Builds a fresh fragment whose arguments carry the keyword under "keyWord", the key initData
     * reads back; the receiver is left unchanged.
     */
    fun newInstance(keyWord: String): HomeAllSearchFragment {
        val newsFragment = HomeAllSearchFragment()
        val bundle = Bundle()
        bundle.putString("keyWord", keyWord)
        newsFragment.arguments = bundle
        return newsFragment
    }

    /**
     * mPresenter is set only here. Until then, getDateList sends nothing because of the safe call.
     */
    override fun setPresenter(presenter: HomeAllSearchContract.Presenter) {
        mPresenter = presenter
    }

    override fun bindPresenter() {
        HomeAllSearchPresenter(this)
    }

    override fun initData() {
        initAdapter()
        // This is null when no arguments were set. org.json then drops the null entry instead of
        // storing it.
        keyWord = arguments?.getString("keyWord")
        getDateList()
    }

    private fun getDateList() {
        val jsonObject = JSONObject()
        jsonObject.put("kewWord",keyWord)
        jsonObject.put("searchType",0)
        jsonObject.put("page",page)
        mPresenter?.getSearchAllByKeyWord(jsonObject)
    }

    private fun initAdapter() {
        rl_content.layoutManager = LinearLayoutManager(context)
        rl_content.adapter = homeAllSearchMultiAdapter
        // Pulling down resets page to 1 and repeats the same keyword search.
        srl_refresh.setOnRefreshListener {
            page = 1
            getDateList()
        }

    }

    /**
     * The refresh indicator is stopped whatever the reply holds. The adapter receives the data
     * bean before the list.
     */
    override fun getSearchAllByKeyWord(list: MutableList<Int>,data : HomeSearchAllBean) {
        srl_refresh.finishRefresh()
        homeAllSearchMultiAdapter.setSearchDate(data)
        homeAllSearchMultiAdapter.setList(list)
    }

    /**
     * These callbacks come from the shared contract and are ignored in the combined view.
     */
    override fun getSearchByKeyWordAndSearchSpace(data: MutableList<CourseInfo>)  = Unit

    override fun getSearchByKeyWordAndSearchCourse(data: MutableList<LearnCourseListInfo>) = Unit

    override fun getSearchByKeyWordAndSearchOrganization(data: MutableList<AgencyBean>)  = Unit

    override fun getSearchByKeyWordAndSearchConsultant(data: MutableList<PersonInfoBean>) = Unit

    override fun getLayoutId(): Int {
        return R.layout.home_all_search_fragment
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
