/*
 * Shows a pull-to-refresh list whose data and paging are driven by a presenter behind
 * PlannerListFragmentContract. bindPresenter builds a PlannerLFragmentPresenter around this view,
 * and mPresenter is filled only through setPresenter. initData first installs the layout manager
 * and the scroll-to-end listener. It then asks the presenter for its adapter, which arrives
 * through setAdapter, and passes on the two type strings. Pull-to-refresh calls getData, and
 * refresh(success) closes the header. Outstanding requests are cancelled when the fragment stops.
 */
package com.norsaro.beauty.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.norsaro.beauty.R
import com.norsaro.beauty.contract.PlannerListFragmentContract
import com.norsaro.beauty.presenter.PlannerLFragmentPresenter
import com.norsaro.beauty.view.BaseFragment
import com.norsaro.beauty.view.adapter.PlannerAdapter

class PlannerListFragment: BaseFragment(), PlannerListFragmentContract.View {

    /**
     * Both ints are stored as strings so initData can read them with getString; for example,
     * newInstance(3, 1) stores "3" under "type" and "1" under "plannerType".
     */
    fun newInstance(type : Int, plannerType: Int) : PlannerListFragment{
        val f = PlannerListFragment()
        val bundle = Bundle()
        bundle.putString("type", type.toString())
        bundle.putString("plannerType", plannerType.toString())
        f.arguments = bundle
        return f
    }
    /**
     * Stays null until setPresenter runs, and every use goes through ?., so presenter calls made
     * before then do nothing.
     */
    var mPresenter: PlannerListFragmentContract.Presenter? = null
    override fun refresh(success: Boolean) {
        // Ends the SmartRefreshLayout refresh animation and passes on whether the load succeeded;
        // requireView throws if this is called after the view is destroyed.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_layout).finishRefresh(success)
    }

    override fun setPresenter(presenter: PlannerListFragmentContract.Presenter) {
        mPresenter = presenter
    }

    override fun bindPresenter() {
        PlannerLFragmentPresenter(this)
    }

    override fun initData() {
        // The scroll listener below casts to LinearLayoutManager, so this must be set before any
        // scroll happens.
        requireView().findViewById<RecyclerView>(R.id.rl_content).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rl_content).addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //当滑动到底部自动加载下一页
                if ((recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() >= (recyclerView.layoutManager!!.itemCount - 1)
                    && newState == RecyclerView.SCROLL_STATE_IDLE
                ){
                    // Loads when scrolling stops with the last item in view; for example, with 20
                    // items and position 19 visible, 19 >= 19 holds. An empty list also passes,
                    // because findLastVisibleItemPosition gives -1 and itemCount - 1 is -1.
                    mPresenter?.pullToLoad()
                }
            }
        })
        // The adapter is requested before setType, and missing arguments fall back to "" for type
        // and "2" for plannerType.
        mPresenter?.initAdapter()
        mPresenter?.setType(arguments?.getString("type") ?: "", arguments?.getString("plannerType") ?: "2")
        (requireView().findViewById<SmartRefreshLayout>(R.id.smart_layout)).setOnRefreshListener {
            mPresenter?.getData()
        }
    }

    override fun setAdapter(plannerAdapter: PlannerAdapter) {
        requireView().findViewById<RecyclerView>(R.id.rl_content).adapter = plannerAdapter
    }

    override fun getLayoutId(): Int {
        return  R.layout.fragment_planner_list
    }

    /**
     * These three views come from fragment_planner_list and are handed to BaseFragment as the
     * content, network-error and empty pages.
     */
    override fun getContentView(): View {
        return requireView().findViewById<SmartRefreshLayout>(R.id.smart_layout)
    }

    override fun getNetWorkError(): View {
        return  requireView().findViewById<LinearLayout>(R.id.ll_error_page)
    }

    override fun getEmptyView(): View {
        return requireView().findViewById<LinearLayout>(R.id.ll_empty_page)
    }

    override fun onStop() {
        // Requests are cancelled before super.onStop, so they stop whenever the fragment leaves
        // the screen, not only when it is destroyed.
        mPresenter?.cancelAllRequest()
        super.onStop()
    }
}
