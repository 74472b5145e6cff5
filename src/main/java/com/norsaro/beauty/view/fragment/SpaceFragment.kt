/*
 * Shows a SpaceAdapter list that loads its next page when the user scrolls to the end, with the
 * presenter behind SpaceContract doing the fetching. bindPresenter builds a SpacePresenter, and
 * mPresenter is set only through setPresenter. initData asks for the adapter, sets an empty type
 * and attaches the scroll listener. The adapter comes back through setSpaceAdapter, which also
 * installs the layout manager. Requests are cancelled in onDestroy, so they keep running while the
 * fragment is only stopped.
 */
package com.norsaro.beauty.view.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.R
import com.norsaro.beauty.contract.SpaceContract
import com.norsaro.beauty.presenter.SpacePresenter
import com.norsaro.beauty.view.BaseFragment
import com.norsaro.beauty.view.adapter.SpaceAdapter

class SpaceFragment: BaseFragment(), SpaceContract.View {

    /**
     * firstLevel is stored as an Int under "type", unlike the string arguments PlannerListFragment
     * uses.
     */
    fun newInstance(firstLevel: Int): SpaceFragment {
        val f = SpaceFragment()
        val bundle = Bundle()
        bundle.putInt("type", firstLevel)
        f.arguments = bundle
        return f
    }

    var mPresenter: SpaceContract.Presenter? = null
    override fun bindPresenter() {
        SpacePresenter(this)
    }

    override fun initData() {
        // The listener's cast below depends on setSpaceAdapter having installed the
        // LinearLayoutManager before the list is scrolled.
        mPresenter?.initAdapter()
        mPresenter?.setType("")
        requireView().findViewById<RecyclerView>(R.id.rl_content).addOnScrollListener(object: androidx.recyclerview.widget.RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {

            }

            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //当滑动到底部自动加载下一页
                if ((recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findLastVisibleItemPosition() >= (recyclerView.layoutManager!!.itemCount - 1)
                    && newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
                ){
                    // For example, with 10 items the load starts when position 9 is visible and
                    // the scroll is idle; an empty list gives -1 >= -1 and also triggers it.
                    mPresenter?.pullToLoad()
                }
            }
        })
    }

    override fun setSpaceAdapter(spaceAdapter: SpaceAdapter) {
        // The layout manager is set here together with the adapter rather than in initData.
        requireView().findViewById<RecyclerView>(R.id.rl_content).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rl_content).adapter = spaceAdapter
    }

    override fun setPresenter(presenter: SpaceContract.Presenter) {
        mPresenter = presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_space
    }

    override fun onDestroy() {
        mPresenter?.cancelAllRequest()
        super.onDestroy()
    }
}
