/*
 * Shows organization search results for a keyword in a pull-to-refresh list with paging. initData
 * sets up the list and refresh listeners, reads keyWord from the arguments and requests page 1
 * through the presenter's organization search. Refresh resets page to 1 and load-more advances it.
 * The result callback compares the batch size with 15 to decide whether more pages may exist. It
 * then replaces or appends to the adapter's own data, since this screen keeps no separate list.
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
import com.norsaro.beauty.view.adapter.AgencyAdapter

import kotlinx.android.synthetic.main.home_type_search_fragment.view.*

import org.json.JSONObject

class HomeSearchOrganizationFragment : BaseFragment(), HomeAllSearchContract.View {
    var keyWord: String? = null
    var mPresenter: HomeAllSearchContract.Presenter? = null
    /**
     * Built on first access in initCollectPlanner and holds its own items, filled through setList
     * and addData; forcing context non-null requires the fragment to be attached.
     */
    val agencyAdapter by lazy { AgencyAdapter(this@HomeSearchOrganizationFragment.context!!) }
    /**
     * Page number sent with each request; 1 means a fresh search and selects replacement in the
     * result callback.
     */
    var page: Int? = 1

    override fun getLayoutId(): Int {
        return R.layout.home_type_search_fragment;
    }

    /**
     * Returns a new fragment with keyWord in its arguments; the receiver is left unchanged.
     */
    fun newInstance(keyWord: String): HomeSearchOrganizationFragment {
        val args = Bundle();
        args.putString("keyWord", keyWord)
        val fragment = HomeSearchOrganizationFragment();
        fragment.arguments = args;
        return fragment;
    }

    override fun setPresenter(presenter: HomeAllSearchContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * mPresenter is only assigned through setPresenter; while it is null, getDateList sends
     * nothing.
     */
    override fun bindPresenter() {
        HomeAllSearchPresenter(this)
    }

    private fun initCollectPlanner() {
        requireView().rl_content.layoutManager = LinearLayoutManager(context)
        requireView().rl_content.adapter = agencyAdapter
        requireView().srl_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                getDateList()
            }

        })
        requireView().srl_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // With page at 2 this asks for page 3; a null page is treated as 1.
                page = (page ?: 1) + 1
                getDateList()
            }

        })
    }

    private fun getDateList() {
        val jsonObject = JSONObject()
        // A null keyword removes the key from the JSONObject rather than storing null.
        jsonObject.put("kewWord", keyWord)
        // This screen sends searchType 99, while the course search sends 2 in the same request
        // shape.
        jsonObject.put("searchType", 99)
        jsonObject.put("page", page)
        mPresenter?.getSearchByKeyWordAndSearchOrganization(jsonObject)
    }

    override fun initData() {
        // The list and listeners must exist before the first request so its result has an adapter
        // to fill.
        initCollectPlanner()
        keyWord = arguments?.getString("keyWord")
        getDateList()
    }

    /**
     * Only the organization callback does work here; the other search results are ignored by this
     * screen.
     */
    override fun getSearchAllByKeyWord(list: MutableList<Int>, data: HomeSearchAllBean) {
    }

    override fun getSearchByKeyWordAndSearchSpace(data: MutableList<CourseInfo>) {
    }

    override fun getSearchByKeyWordAndSearchCourse(data: MutableList<LearnCourseListInfo>) {
    }

    override fun getSearchByKeyWordAndSearchConsultant(data: MutableList<PersonInfoBean>) {
    }

    /**
     * A batch of 15 items counts as a full page. For example, a first page of 12 items finishes
     * the refresh and turns load-more off, and a third page of 4 items marks that no more data
     * remains. A page of 15 keeps load-more open.
     */
    override fun getSearchByKeyWordAndSearchOrganization(data: MutableList<AgencyBean>) {
        if (page == 1) {
            requireView().srl_refresh.finishRefresh()
            if (data.size >= 15) {
                requireView().srl_refresh.finishLoadMore()
            } else {
                requireView().srl_refresh.setEnableLoadMore(false)
            }
        } else {
            if (data.size >= 15) {
                requireView().srl_refresh.finishLoadMore()
            } else {
                requireView().srl_refresh.finishLoadMoreWithNoMoreData()
            }
        }
        // An empty first page still passes this check, so a refresh that finds nothing clears the
        // earlier results.
        if (data.size > 0 || page == 1) {
            // Page 1 replaces the adapter's items and later pages append. An empty later page leaves
            // the adapter unchanged.
            if (page == 1) {
                agencyAdapter.setList(data)
            } else {
                agencyAdapter.addData(data)
            }
        }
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
