/*
 * Shows a paged list of courses for one HomeTypeInfo read from the arguments; the presenter builds
 * the adapter and hands it back through setHomeAdapter, setType picks what to load, and pullToLoad
 * fetches more pages. initData sets up the list, load-more on scroll, a retry tap and an EventBus
 * subscription so that a SelectChangeEvent reloads the data. Requests are cancelled in onStop and
 * the subscription is dropped in onDestroy.
 */
package com.norsaro.beauty.view.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HomeTypeInfo
import com.norsaro.beauty.bean.event.SelectChangeEvent
import com.norsaro.beauty.contract.HomeCourseContract
import com.norsaro.beauty.presenter.HomeCoursePresenter
import com.norsaro.beauty.view.BaseFragment
import com.norsaro.beauty.view.adapter.CourseAdapter

import kotlinx.android.synthetic.main.fragment_home_course.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * HomeCourse Fragment
 */
class HomeCourseFragment : BaseFragment(), HomeCourseContract.View {

    /**
     * Called on an existing instance but returns a new fragment, with the HomeTypeInfo stored
     * under the "type" key that initData reads back.
     */
    fun newInstance(homeTypeInfo: HomeTypeInfo): HomeCourseFragment {
        val contentFragment = HomeCourseFragment()
        val bundle = Bundle()
        bundle.putSerializable("type", homeTypeInfo)
        contentFragment.arguments = bundle
        return contentFragment
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_home_course
    }


    override fun initData() {
        rl_content.layoutManager = LinearLayoutManager(context)
        mPresenter?.initAdapter()
        val arguments = arguments
        // The cast fails if the fragment was built without a "type" argument, so it must be
        // created through newInstance.
        mPresenter?.setType(arguments?.getSerializable("type") as HomeTypeInfo)

        rl_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 判断是否为最后一条数据
                val lastVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // 后一条数据和本身数据一样，加载更多
                if (lastVisibleItemPosition >= recyclerView.layoutManager!!.itemCount - 1 &&
                    newState == RecyclerView.SCROLL_STATE_IDLE
                ) {
                    // Fires only when scrolling has stopped with the last item visible. With 20
                    // items, position 19 passes because 19 >= 19. With an empty list the position
                    // is -1 and itemCount - 1 is also -1, so it still loads.
                    mPresenter?.pullToLoad()
                }

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
        })

        // This is undone only in onDestroy, so SelectChangeEvent reloads still arrive while the
        // fragment is stopped.
        EventBus.getDefault().register(this)

        tv_again.setOnClickListener { mPresenter?.getData() }
    }

    override fun bindPresenter() {
        HomeCoursePresenter(this)
    }

    override fun setHomeAdapter(courseAdapter: CourseAdapter) {
        rl_content.adapter = courseAdapter
    }


    override fun getContentView(): View {
        return rl_content
    }

    override fun getNetWorkError(): View {
        return ll_error_page
    }

    override fun getEmptyView(): View {
        return ll_empty_page
    }


    var mPresenter: HomeCourseContract.Presenter? = null


    override fun setPresenter(presenter: HomeCourseContract.Presenter?) {
        this.mPresenter = presenter
    }


    /**
     * Delivered on the main thread; any SelectChangeEvent, whatever it holds, triggers getData for
     * the type already set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SelectChangeEvent) {
        mPresenter?.getData()

    }


    override fun onStop() {
        // Runs on every stop, so a load started before the fragment left the screen is dropped and
        // must be requested again.
        mPresenter?.cancelAllRequest()
        super.onStop()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }
}
