/*
 * Shows online courses for one HomeTypeInfo in a two-column grid, using the same view–presenter
 * cycle as the home course list. The presenter builds the adapter and returns it through
 * setHomeAdapter, setType picks what to load, and pullToLoad fetches further pages. This fragment
 * does not subscribe to EventBus, so new loads come only from the retry tap or from scrolling to
 * the end.
 */
package com.norsaro.beauty.view.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HomeTypeInfo
import com.norsaro.beauty.contract.OnlineHomeCourseContract
import com.norsaro.beauty.presenter.OnLineCourseFPresenter
import com.norsaro.beauty.view.BaseFragment
import com.norsaro.beauty.view.adapter.OnlineHomeAdapter

import kotlinx.android.synthetic.main.fragment_online_course_home.*

/**
 * Online Course Fragment
 */
class OnlineCourseFragment : BaseFragment(),  OnlineHomeCourseContract.View{


    override fun getLayoutId(): Int {
        return R.layout.fragment_online_course_home
    }

    override fun setHomeAdapter(homeAdapter: OnlineHomeAdapter) {
        rl_content.adapter = homeAdapter
    }


    // Returns a new fragment with the HomeTypeInfo under "type", the key that initData reads.
    fun newInstance(homeTypeInfo: HomeTypeInfo) : OnlineCourseFragment  {
        var contentFragment: OnlineCourseFragment = OnlineCourseFragment()
        var bundle: Bundle = Bundle()
        bundle.putSerializable("type", homeTypeInfo)
        contentFragment.arguments = bundle
        return contentFragment
    }

    override fun setPresenter(presenter: OnlineHomeCourseContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun bindPresenter() {
        OnLineCourseFPresenter(this)
    }

    override fun initData() {
        // The scroll listener below casts this manager to LinearLayoutManager, which works because
        // GridLayoutManager extends it.
        rl_content.layoutManager = GridLayoutManager(context, 2)
        mPresenter?.initAdapter()
        mPresenter?.setType(arguments?.getSerializable("type") as HomeTypeInfo)
        rl_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 判断是否为最后一条数据
                val lastVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // 后一条数据和本身数据一样，加载更多
                if (lastVisibleItemPosition >= recyclerView.layoutManager!!.itemCount - 1//这里只判断前一条数据和后一条数据是否一样不够，需要添加“数据没有加载完前，不能重复进行加载”的功能
                ) {
                    // Uses the same end-of-list trigger as the list version. With 9 items in 2
                    // columns, showing position 8 while idle calls pullToLoad.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mPresenter?.pullToLoad()
                    }
                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })
        // A retry tap reruns getData for the type already set.
        tv_again.setOnClickListener { mPresenter?.getData() }
    }

    var mPresenter: OnlineHomeCourseContract.Presenter? =null

    override fun getContentView(): View {
        return rl_content
    }

    override fun getNetWorkError(): View {
        return ll_error_page
    }

    override fun getEmptyView(): View {
        return ll_empty_page
    }

    override fun onStop() {
        // Cancels outstanding requests on every stop, before the base class handles it.
        mPresenter?.cancelAllRequest()
        super.onStop()
    }
}
