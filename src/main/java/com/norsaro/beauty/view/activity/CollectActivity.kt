/*
 * Shows the user's saved items in a single list and switches between three categories with tabs.
 * bindPresenter creates the presenter, and mPresenter is filled only when setPresenter is called.
 * The presenter then puts one of three adapters on the shared RecyclerView and calls refresh to
 * end the pull-to-refresh animation. Each tab tap calls setTags, which updates the tab highlights
 * and the empty-state text and passes the category code to the presenter. Pull-to-refresh and the
 * retry button reload the data, and reaching the bottom of the list asks for the next page.
 */
package com.norsaro.beauty.view.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.norsaro.beauty.R
import com.norsaro.beauty.contract.CollectContract
import com.norsaro.beauty.presenter.CollectPresenter
import com.norsaro.beauty.utils.DensityUtil
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.CollectPlannerAdapter
import com.norsaro.beauty.view.adapter.LearnCourseAdapter
import com.norsaro.beauty.view.adapter.SpaceAdapter

/**
 * 我的收藏
 */
class CollectActivity : BaseActivity(), CollectContract.View {

    /**
     * Stays null until setPresenter runs, and every use goes through ?. so events before then are
     * ignored.
     */
    var mPresenter: CollectContract.Presenter? = null

    override fun bindPresenter() {
        // The new instance is not kept here, so the reference exists only if setPresenter is
        // called.
        CollectPresenter(this)
    }

    override fun setPresenter(presenter: CollectContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_toolbar).text = getString(R.string.my_collect)
        click(findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
        findViewById<RecyclerView>(R.id.rl_list).layoutManager = LinearLayoutManager(this)
        findViewById<SmartRefreshLayout>(R.id.smart_layout).setOnRefreshListener {
            mPresenter?.getData()
        }
        findViewById<RecyclerView>(R.id.rl_list).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            // This runs on every scroll state change; pullToLoad is only called once scrolling
            // has come to rest.
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // Not null in practice, because initView sets a LinearLayoutManager before it adds
                // this listener.
                val layoutManager = recyclerView.layoutManager!!
                // Despite the name, this holds the adapter's total item count, not a position.
                val lastVisibleItem: Int = layoutManager.itemCount
                // Load the next page once the list is scrolled to the bottom and holds at least a full page
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    // A list of 12 items never asks for more, while one of 20 or more does.
                    if (lastVisibleItem >= 20) {
                        mPresenter?.pullToLoad()
                    }
                }
            }
        })
        initClick()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_collect
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_empty_image).setImageResource(R.mipmap.icon_favorite_emtry)
        val layoutParams = findViewById<ImageView>(R.id.iv_empty_image).layoutParams
        // Converts the 42×39 dp empty-state icon size to pixels for this screen's density.
        layoutParams.width = DensityUtil.dp2px(context, 42f)
        layoutParams.height = DensityUtil.dp2px(context, 39f)
        findViewById<ImageView>(R.id.iv_empty_image).layoutParams = layoutParams
        // Opens on code 2, the first tab, so its highlight, empty text and presenter type are set
        // before any tap.
        setTags(2)
    }

    override fun setSpaceAdapter(spaceAdapter: SpaceAdapter) {
        // All three setters replace the adapter of the same RecyclerView, so only one category
        // shows at a time.
        findViewById<RecyclerView>(R.id.rl_list).adapter = spaceAdapter
    }

    override fun setHomeAdapter(courseAdapter: LearnCourseAdapter) {
        findViewById<RecyclerView>(R.id.rl_list).adapter = courseAdapter
    }

    override fun setCollectPlannerAdapter(collectPlannerAdapter: CollectPlannerAdapter) {
        findViewById<RecyclerView>(R.id.rl_list).adapter = collectPlannerAdapter
    }

    private fun initClick() {
        // The tab-to-code mapping is first tab → 2, second → 1 and tv_tags_four → 3, matching
        // setTags.
        findViewById<TextView>(R.id.tv_tags_one).setOnClickListener {
            setTags(2)
        }
        findViewById<TextView>(R.id.tv_tags_two).setOnClickListener {
            setTags(1)
        }
        findViewById<TextView>(R.id.tv_tags_four).setOnClickListener {
            setTags(3)
        }
        // This is the retry button on the network error page, and it reloads the current category.
        findViewById<TextView>(R.id.tv_again).setOnClickListener {
            mPresenter?.getData()
        }
    }

    private fun setTags(tags: Int) {
        // The selected tab is disabled, so tapping it again does nothing, and only its underline
        // is visible.
        findViewById<TextView>(R.id.tv_tags_one).isEnabled = tags != 2
        findViewById<View>(R.id.vv_tags_one).visibility =
            if (tags == 2) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.tv_tags_two).isEnabled = tags != 1
        findViewById<View>(R.id.vv_tags_two).visibility =
            if (tags == 1) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.tv_tags_four).isEnabled = tags != 3
        findViewById<View>(R.id.vv_tags_four).visibility =
            if (tags == 3) View.VISIBLE else View.INVISIBLE
        mPresenter?.setType(tags)
        findViewById<TextView>(R.id.tv_empty_txt).textSize = 12f
        // This cast requires the empty text's parent to be a LinearLayout, or it throws
        // ClassCastException.
        val layoutParams = findViewById<TextView>(R.id.tv_empty_txt).layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0,DensityUtil.dp2px(context, 8f),0,0)
        findViewById<TextView>(R.id.tv_empty_txt).layoutParams = layoutParams
        // Any code other than 1, 2 or 3 leaves the earlier empty message in place.
        when (tags) {
            2 -> findViewById<TextView>(R.id.tv_empty_txt).text =
                getString(R.string.go_and_collect_the_course_you_like)
            1 -> findViewById<TextView>(R.id.tv_empty_txt).text =
                getString(R.string.go_and_collect_the_space_you_like)
            3 -> findViewById<TextView>(R.id.tv_empty_txt).text =
                getString(R.string.go_and_collect_the_planner_you_like)
        }
    }

    override fun refresh(isReFresh: Boolean) {
        // The flag is passed to finishRefresh as the success result of the refresh.
        findViewById<SmartRefreshLayout>(R.id.smart_layout).finishRefresh(isReFresh)
    }

    override fun getContentView(): View {
        return findViewById<RecyclerView>(R.id.rl_list)
    }

    /**
     * Returns the error page for the network-failure state, next to the content and empty views
     * below.
     */
    override fun getNetWorkError(): View {
        return findViewById<LinearLayout>(R.id.ll_error_page)
    }

    override fun getEmptyView(): View {
        return findViewById<LinearLayout>(R.id.ll_empty_page)
    }
}
