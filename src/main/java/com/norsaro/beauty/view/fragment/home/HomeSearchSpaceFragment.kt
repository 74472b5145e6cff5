/*
 * Shows search results of the "space" type for one keyword in a list with pull-to-refresh and
 * load-more. The keyword comes from the fragment arguments, and each request is a JSON object sent
 * through the presenter with the current page number. The presenter answers through
 * getSearchByKeyWordAndSearchSpace, which either replaces or extends spaceList and sets the
 * refresh footer from the result size. The other view callbacks of the shared search contract do
 * nothing here, and pending requests are cancelled in onStop.
 */
package com.norsaro.beauty.view.fragment.home

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.AgencyBean
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.PersonInfoBean
import com.norsaro.beauty.bean.home.HomeSearchAllBean
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo
import com.norsaro.beauty.contract.home.HomeAllSearchContract
import com.norsaro.beauty.presenter.home.HomeAllSearchPresenter
import com.norsaro.beauty.view.BaseFragment
import com.norsaro.beauty.view.adapter.SpaceAdapter

import kotlinx.android.synthetic.main.home_type_search_fragment.*

import org.json.JSONObject

class HomeSearchSpaceFragment : BaseFragment(), HomeAllSearchContract.View {


    var mPresenter: HomeAllSearchContract.Presenter? = null

    var keyWord: String? = null
    var spaceAdapter: SpaceAdapter? = null
    var spaceList: ArrayList<CourseInfo> = arrayListOf()
    var page: Int? = 1

    /**
     * This is a member function, so it needs an existing instance to call. It stores the keyword
     * under "keyWord", the key initData reads back.
     */
    fun newInstance(keyWord: String): HomeSearchSpaceFragment {
        val courseFragment = HomeSearchSpaceFragment()
        val bundle = Bundle()
        bundle.putString("keyWord", keyWord)
        courseFragment.arguments = bundle
        return courseFragment
    }

    override fun setPresenter(presenter: HomeAllSearchContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun bindPresenter() {
        HomeAllSearchPresenter(this)
    }

    override fun initData() {
        // The adapter and the listeners are set up before the first request, so they exist when
        // the result arrives.
        initSpace()
        keyWord = arguments?.getString("keyWord")


        getDateList()
    }

    /**
     * Android's JSONObject.put removes the key when the value is null, so a missing keyword sends
     * no keyword field at all.
     */
    private fun getDateList() {
        var jsonObject = JSONObject()
        jsonObject.put("kewWord", keyWord)
        jsonObject.put("searchType", 1)
        jsonObject.put("page", page)
        mPresenter?.getSearchByKeyWordAndSearchSpace(jsonObject)
    }

    private fun initSpace() {
        // The `!!` throws if the fragment is not attached to a context when initData runs.
        spaceAdapter = SpaceAdapter(context!!, spaceList)
        rl_content.layoutManager = LinearLayoutManager(context)
        rl_content.adapter = spaceAdapter
        srl_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to page 1 makes the response handler clear the list instead of
                // appending.
                page = 1
                getDateList()
            }

        })
        srl_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // A null page counts as 1, so the first load-more asks for page 2.
                page = (page ?: 1) + 1
                getDateList()
            }

        })

    }


    override fun getSearchAllByKeyWord(list: MutableList<Int>, data: HomeSearchAllBean) {

    }

    override fun getSearchByKeyWordAndSearchConsultant(data: MutableList<PersonInfoBean>) {

    }

    override fun getSearchByKeyWordAndSearchCourse(data: MutableList<LearnCourseListInfo>) {

    }

    /**
     * A result of 10 or more items counts as a full page that may have more after it. For example,
     * page 1 with 7 items turns load-more off, and page 3 with 4 items shows the no-more-data
     * footer.
     */
    override fun getSearchByKeyWordAndSearchSpace(data: MutableList<CourseInfo>) {
        if (page == 1) {
            srl_refresh.finishRefresh()
            if (data.size >= 10) {
                srl_refresh.finishLoadMore()
            } else {
                srl_refresh.setEnableLoadMore(false)
            }
            // The list is cleared only for page 1, so a refresh replaces the rows and a load-more
            // adds to them.
            spaceList.clear()
        } else {
            if (data.size >= 10) {
                srl_refresh.finishLoadMore()
            } else {
                srl_refresh.finishLoadMoreWithNoMoreData()
            }
        }
        if (data.size > 0) {
            spaceList.addAll(data)
        }
        spaceAdapter?.notifyDataSetChanged()
    }

    override fun getSearchByKeyWordAndSearchOrganization(data: MutableList<AgencyBean>) {

    }

    /**
     * These three views are handed to BaseFragment as the content, error and empty states.
     */
    override fun getContentView(): View {
        return srl_refresh
    }

    override fun getNetWorkError(): View {
        return ll_error_page
    }

    override fun getEmptyView(): View {
        return ll_empty_page
    }

    override fun onStop() {
        mPresenter?.cancelAllRequest()
        super.onStop()
    }

    override fun getLayoutId(): Int {
        return R.layout.home_type_search_fragment
    }


}
