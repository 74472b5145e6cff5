/*
 * Runs the home screen: a banner carousel, a five-column type grid, a horizontal course-type strip
 * kept in step with a ViewPager of course pages, a city label and a search hint. It is the View
 * side of HomeActivtyContract. initData wires layouts, adapters and listeners, then asks the
 * presenter for data, and the presenter answers through the view callbacks. The banner and
 * course-type lists are owned here and shared by reference with their adapters, so they are
 * refilled in place, never replaced. Pending requests are cancelled in onDestroy.
 */
package com.norsaro.beauty.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.BannerInfo
import com.norsaro.beauty.bean.HomeTypeInfo
import com.norsaro.beauty.bean.KeyWord
import com.norsaro.beauty.bean.event.SelectChangeEvent
import com.norsaro.beauty.contract.HomeActivtyContract
import com.norsaro.beauty.presenter.HomeActivtyPresenter
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.BannerExampleAdapter
import com.norsaro.beauty.view.adapter.HomeCourseTypeAdapter
import com.norsaro.beauty.view.adapter.HomePagerAdapter
import com.norsaro.beauty.view.adapter.HomeTypeAdapter
import com.youth.banner.indicator.CircleIndicator

import kotlinx.android.synthetic.main.activity_home.*

import org.greenrobot.eventbus.EventBus

@SuppressLint("CheckResult")
class HomeActivity : BaseActivity(), HomeActivtyContract.View {


    /**
     * Every use goes through ?., so presenter calls made before setPresenter has stored a
     * presenter are silently skipped.
     */
    var mPresenter: HomeActivtyContract.Presenter? = null
    /**
     * Mirrors the search hint text set in setKeyWord and is sent to SearchActivity as the
     * "keyWord" extra; it stays empty until a keyword arrives.
     */
    var mKeyWord = ""
    var homePagerAdapter: HomePagerAdapter? = null

    /**存放课程分类数据**/
    var homeCourseTypeList = ArrayList<HomeTypeInfo>()

    override fun setPresenter(presenter: HomeActivtyContract.Presenter) {
        mPresenter = presenter
    }

    /**
     * The new presenter is not kept here; mPresenter is filled only through setPresenter.
     */
    override fun bindPresenter() {
        HomeActivtyPresenter(this)
    }

    /**
     * 存放 广告实体数据
     */
    var mDatas = ArrayList<BannerInfo>()
    var bannerExampleAdapter: BannerExampleAdapter? = null
    /**
     * Views, adapters and listeners are set up before the first getData, so results coming back
     * through the callbacks find their targets attached.
     */
    override fun initData() {
        rl_type_content.layoutManager = GridLayoutManager(context, 5)
        mPresenter?.initAdapter()

        // The adapter is given mDatas itself, which showBanner later refills.
        bannerExampleAdapter = BannerExampleAdapter(mDatas)
        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
            .setAdapter(bannerExampleAdapter)
            .setIndicator(CircleIndicator(context))
        initClick()

        //课程分类
        homePagerAdapter = HomePagerAdapter(supportFragmentManager, homeCourseTypeList, false)
        view_pager.adapter = homePagerAdapter
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                // This method will be invoked when the current page is scrolled

            }

            // Selecting a page scrolls the course-type strip to the same index and lets the
            // presenter update the strip for that position.
            override fun onPageSelected(position: Int) {
                // This method will be invoked when a new page becomes selected.
                home_course_type.scrollToPosition(position)
                mPresenter?.courseTypeAdapterScroll(position)


            }

        })

        val instance = MyApplication.getInstance()
        // The city label follows the locale key: "zhCN" reads cityName, "zhTW" reads cityTwName,
        // and any other value reads cityEnName.
        when (instance.getLocal()) {
            "zhCN" -> {
                tv_city!!.text = intent.getStringExtra("cityName")
            }
            "zhTW" -> {
                tv_city!!.text = intent.getStringExtra("cityTwName")
            }
            else -> {
                tv_city!!.text = intent.getStringExtra("cityEnName")
            }
        }
        // Data is also reloaded on pull-to-refresh, on the retry button and after a city is
        // picked.
        mPresenter?.getData()
        smart_layout.setOnRefreshListener {
            mPresenter?.getData()
        }
        // This runs after the locale branch: selectCity replaces its text when set,
        // otherwise the locale-specific city name is kept.
        if (MyApplication.selectCity.isNotEmpty()) tv_city.text = MyApplication.selectCity

    }

    override fun showBanner(data: List<BannerInfo>) {
        banner.visibility = View.VISIBLE
        // The adapter was built on this same list, so it is refilled in place rather than
        // replaced; an empty result notifies and hides the banner.
        mDatas.clear()
        mDatas.addAll(data)
        // For example, three banners leave it visible and notified, while zero banners hide it.
        if (mDatas.isEmpty()) {
            bannerExampleAdapter?.notifyDataSetChanged()
            banner.visibility = View.GONE
            return
        }
        banner.visibility = View.VISIBLE
        bannerExampleAdapter?.notifyDataSetChanged()
    }


    /**
     * One flag switches four views: true hides the grid, strip and pager and shows the empty page,
     * and false does the reverse.
     */
    override fun classifyisEmtry(emtry: Boolean) {
        rl_type_content.visibility = if (emtry) View.GONE else View.VISIBLE
        home_course_type.visibility = if (emtry) View.GONE else View.VISIBLE
        view_pager.visibility = if (emtry) View.GONE else View.VISIBLE
        ll_empty_page.visibility = if (emtry) View.VISIBLE else View.GONE

    }


    private fun initClick() {
        iv_back.click {
            finish()
        }

        tv_again.setOnClickListener {
            mPresenter?.getData()
        }
        ll_search.click {
            startActivity(Intent(context, SearchActivity::class.java).putExtra("keyWord", mKeyWord))
        }
        ll_city.click {
            // Request code 1000 must match the check in onActivityResult.
            startActivityForResult(Intent(context, SelectCityActivity::class.java), 1000)
        }

    }


    override fun refreshCourseListType(courseTypeList: List<HomeTypeInfo>) {
        // HomePagerAdapter holds this list, so it is refilled in place and notified; an empty list
        // returns before the pager is reset to the first page.
        homeCourseTypeList.clear()
        homeCourseTypeList.addAll(courseTypeList)
        homePagerAdapter?.notifyDataSetChanged()
        if (courseTypeList.isEmpty()) {
            return
        }
        view_pager.currentItem = 0
    }

    /**
     * Moving the pager to a different page fires onPageSelected, which then scrolls the strip to
     * match.
     */
    override fun vpScrolltoPosition(position: Int) {
        view_pager.currentItem = position
    }

    /**
     * Uses the same locale keys as the city label.
     */
    override fun setKeyWord(data: KeyWord) {
        val instance = MyApplication.getInstance()
        when (instance.getLocal()) {
            "zhCN" -> {
                tv_search_txt.text = data.keyword
            }
            "zhTW" -> {
                tv_search_txt.text = data.keywordTw
            }
            else -> {
                tv_search_txt.text = data.keywordEn

            }
        }
        // Read back from the TextView so the value sent to search is exactly the displayed hint.
        mKeyWord = tv_search_txt.text.toString()
    }

    override fun refresh(success: Boolean) {
        // The success flag is handed to the refresh layout as it ends the pull-to-refresh.
        smart_layout.finishRefresh(success)
    }

    /**
     * smart_layout serves as the content view and ll_error_page as the network-error view.
     */
    override fun getContentView(): View {
        return smart_layout
    }

    override fun getNetWorkError(): View {
        return ll_error_page
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun setHomeTypeAdapter(homeTypeAdapter: HomeTypeAdapter) {
        rl_type_content.adapter = homeTypeAdapter
    }

    override fun setHomeCourseTypeAdapter(homeCourseTypeAdapter: HomeCourseTypeAdapter) {
        home_course_type.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        home_course_type.adapter = homeCourseTypeAdapter

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1000 returning result 1001 is handled. The picked city text from
        // "backShow", or empty if absent, replaces the locale-based name, a SelectChangeEvent is
        // posted, and the data is reloaded.
        if (requestCode == 1000 && resultCode == 1001) {
            EventBus.getDefault().post(SelectChangeEvent())
            val backShow = data?.getStringExtra("backShow") ?: ""
            tv_city.text = backShow
            mPresenter?.getData()
        }
    }

    override fun onDestroy() {
        // Outstanding requests are cancelled before the activity is torn down.
        mPresenter?.cancelAllRequest()
        super.onDestroy()
    }


}
