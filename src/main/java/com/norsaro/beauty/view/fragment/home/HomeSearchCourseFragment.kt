/*
 * Shows course search results for a keyword in a pull-to-refresh list with paging. initData sets
 * up the list and refresh listeners, reads the keyword from the arguments and sends the first
 * request. Refresh resets page to 1, load-more advances it, and each request goes through the
 * presenter's course search. The result callback uses page to choose between replacing and
 * appending to courseList, which the adapter shares, and to decide whether more pages may exist.
 * Pending requests are cancelled in onStop.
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
import com.norsaro.beauty.view.adapter.home.HomeSearchLearnCourseAdapter

import kotlinx.android.synthetic.main.home_type_search_fragment.view.*

import org.json.JSONObject

class HomeSearchCourseFragment : BaseFragment(), HomeAllSearchContract.View {
    var keyWord: String? = null
    var mPresenter: HomeAllSearchContract.Presenter? = null
    /**
     * Same list instance the adapter is built with, so clearing or adding here changes what the
     * adapter shows once it is notified.
     */
    var courseList = ArrayList<LearnCourseListInfo>()
    /**
     * Built on first access in initCoursePlanner; forcing context non-null requires the fragment
     * to be attached by then.
     */
    val learnCourseAdapter by lazy {
        HomeSearchLearnCourseAdapter(
            context!!,
            courseList
        )
    }

    /**
     * Page number sent with each request; 1 means a fresh search and selects replacement in the
     * result callback.
     */
    var page: Int? = 1

    override fun getLayoutId(): Int {
        return R.layout.home_type_search_fragment;
    }

    /**
     * Returns a separate fragment carrying keyWord in its arguments; the receiver's own fields are
     * left unchanged.
     */
    fun newInstance(keyWord: String): HomeSearchCourseFragment {
        val args = Bundle();
        args.putString("keyWord", keyWord)
        val fragment = HomeSearchCourseFragment();
        fragment.arguments = args;
        return fragment;
    }

    override fun setPresenter(presenter: HomeAllSearchContract.Presenter?) {
        this.mPresenter = presenter;
    }


    /**
     * mPresenter is only assigned through setPresenter; while it is null, getDateList sends
     * nothing.
     */
    override fun bindPresenter() {
        HomeAllSearchPresenter(this);
    }

    private fun initCoursePlanner() {
        requireView().rl_content.layoutManager = LinearLayoutManager(context)
        requireView().rl_content.adapter = learnCourseAdapter
        requireView().srl_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                getDateList()
            }

        })
        requireView().srl_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // A null page is treated as 1, so the next request asks for page 2; from page 3 it
                // becomes 4.
                page = (page ?: 1) + 1
                getDateList()
            }

        })
    }

    override fun initData() {
        // Views and adapter are set up before the first request so the result callback finds them
        // ready.
        initCoursePlanner()
        keyWord = arguments?.getString("keyWord")
        getDateList()
    }

    private fun getDateList() {
        val jsonObject = JSONObject()
        // If no keyword argument was given, JSONObject.put with a null value removes the key
        // instead of storing null.
        jsonObject.put("kewWord", keyWord)
        jsonObject.put("searchType", 2)
        jsonObject.put("page", page)
        mPresenter?.getSearchByKeyWordAndSearchCourse(jsonObject)
    }

    /**
     * Only the course callback does work in this screen; the other search results are ignored.
     */
    override fun getSearchAllByKeyWord(list: MutableList<Int>, data: HomeSearchAllBean) {
    }

    override fun getSearchByKeyWordAndSearchSpace(data: MutableList<CourseInfo>) {
    }

    /**
     * A batch of at least 10 items counts as a full page. For example, a first page of 7 items
     * ends the refresh and turns load-more off, while a later page of 3 items marks that no more
     * data remains.
     */
    override fun getSearchByKeyWordAndSearchCourse(data: MutableList<LearnCourseListInfo>) {
        if (page == 1) {
            requireView().srl_refresh.finishRefresh()
            if (data.size >= 10) {
                requireView().srl_refresh.finishLoadMore()
            } else {
                requireView().srl_refresh.setEnableLoadMore(false)
            }
            // Cleared only on page 1, so a refresh replaces earlier results instead of appending
            // to them.
            courseList.clear();
        } else {
            if (data.size >= 10) {
                requireView().srl_refresh.finishLoadMore()
            } else {
                requireView().srl_refresh.finishLoadMoreWithNoMoreData()
            }
        }
        if (data.size > 0) {
            courseList.addAll(data)
        }
        learnCourseAdapter.notifyDataSetChanged()

    }

    override fun getSearchByKeyWordAndSearchConsultant(data: MutableList<PersonInfoBean>) {
    }

    override fun getSearchByKeyWordAndSearchOrganization(data: MutableList<AgencyBean>) {
    }

    /**
     * The refresh layout, error page and empty page from the shared layout are the views handed
     * back through these overrides.
     */
    override fun getContentView(): View {
        return requireView().srl_refresh
    }

    override fun getNetWorkError(): View {
        return requireView().ll_error_page
    }

    override fun getEmptyView(): View {
        return requireView().ll_empty_page
    }

    override fun onStop() {
        // With a null presenter this call does nothing; the base onStop runs after the cancel.
        mPresenter?.cancelAllRequest()
        super.onStop()
    }

}
