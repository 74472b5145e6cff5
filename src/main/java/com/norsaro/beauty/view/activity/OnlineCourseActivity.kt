/*
 * Shows the online course screen. It has a banner carousel, a search bar with a hint keyword, a
 * horizontal strip of course types above a pager of course pages, pull-to-refresh, and an error
 * page with a retry button. As the View of OnlineCourseContract, initView wires the widgets and
 * asks mPresenter to set up the type adapter and load data. Results come back through the contract
 * callbacks, which refill the lists the adapters were built over.
 */
package com.norsaro.beauty.view.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.BannerInfo
import com.norsaro.beauty.bean.HomeTypeInfo
import com.norsaro.beauty.bean.KeyWord
import com.norsaro.beauty.contract.OnlineCourseContract
import com.norsaro.beauty.presenter.OnlineCoursePresenter
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.BannerExampleAdapter
import com.norsaro.beauty.view.adapter.HomePagerAdapter
import com.norsaro.beauty.view.adapter.OnLineCourseTypeAdapter
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.activity_online_course.*

class OnlineCourseActivity: BaseActivity(),OnlineCourseContract.View{
    var bannerExampleAdapter: BannerExampleAdapter? = null
    
    var homePagerAdapter: HomePagerAdapter? = null
    
    // Assigned only in setPresenter; bindPresenter creates the presenter without keeping a
    // reference, so every use here is null-safe.
    var mPresenter: OnlineCourseContract.Presenter? = null
    
    override fun getLayoutId(): Int {
        return R.layout.activity_online_course
    }
    
    override fun bindPresenter() {
        OnlineCoursePresenter(this)
    }
    
    override fun setPresenter(presenter: OnlineCourseContract.Presenter?) {
        mPresenter = presenter
    }

    override fun initView() {
        // mDatas is already set here because property initialisers run at construction, before
        // initView; the adapter keeps this list, which showBanner later refills.
        bannerExampleAdapter = BannerExampleAdapter(mDatas)

        banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(bannerExampleAdapter)
                .setIndicator(CircleIndicator(getContext()))

        mPresenter?.initAdapter()

        mPresenter?.getData()
        
        initClick()


        // The pager adapter is given homeCourseTypeList itself, so refreshCourseListType can clear
        // and refill that list and then only needs notifyDataSetChanged.
        homePagerAdapter = HomePagerAdapter(supportFragmentManager, homeCourseTypeList, true)
        view_pager.adapter = homePagerAdapter
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            
            }
            
            // Selecting a page scrolls the type strip to the same index and lets the presenter
            // update its adapter; vpScrolltoPosition lets the presenter move the pager the other
            // way.
            override fun onPageSelected(position: Int) {
                home_course_type.scrollToPosition(position)
                mPresenter?.courseTypeAdapterScroll(position)
            }
            
            override fun onPageScrollStateChanged(state: Int) {
            
            }
        })
        

        // Pull-to-refresh reloads all data; refresh(b) later ends the refresh state.
        smart_layout.setOnRefreshListener { mPresenter?.getData() }
    }

    private fun initClick() {
        click(iv_back) { finish() }//返回
        click(ll_search) {
            startActivity(Intent(getContext(), SearchOnlineCourseActivity::class.java)
                    .putExtra("keyWord", mKeyWord)
            )
        }
        click(ll_online_type) {
            getContext().startActivity(Intent(getContext(), CourseTypeActivity::class.java)
                    .putExtra("courseType", 1)
            )
        }
        tv_again.setOnClickListener{
            mPresenter?.getData()
        }
    }


    var mKeyWord = ""
    // Picks the hint by app locale: "zhTW" shows keywordTw, and any value other than the two
    // Chinese codes falls back to keywordEn. mKeyWord copies the displayed text, so the search
    // screen receives the same hint the user saw.
    override fun setKeyWord(data: KeyWord) {
        when (MyApplication.getInstance().local) {
            "zhCN" -> tv_search_txt.text = data.keyword
            "zhTW" -> tv_search_txt.text = data.keywordTw
            else -> tv_search_txt.text = data.keywordEn
        }
        mKeyWord = tv_search_txt.text.toString()
    }


    var mDatas: ArrayList<BannerInfo> = ArrayList()
    // An empty list hides the banner entirely; otherwise the shared list is refilled and handed to
    // the adapter again.
    override fun showBanner(data: List<BannerInfo>) {
        banner.visibility = View.VISIBLE
        mDatas.clear()
        mDatas.addAll(data)
        if (mDatas.isEmpty()) {
            banner.visibility = View.GONE
        } else {
            banner.visibility = View.VISIBLE
            
            bannerExampleAdapter?.setDatas(mDatas)
        }
    }

    override fun refresh(b: Boolean) {
        smart_layout.finishRefresh(b)
    }


    override fun setOnlineCourseTypeAdapter(onLineCourseTypeAdapter: OnLineCourseTypeAdapter) {
        // 水平线性显示
        home_course_type.layoutManager = LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false)
        home_course_type.adapter = onLineCourseTypeAdapter
    }

    var homeCourseTypeList = ArrayList<HomeTypeInfo>()

    override fun vpScrolltoPosition(position: Int) {
        view_pager.currentItem = position
    }

    // Copies into the list the pager adapter already holds and notifies it before selecting page
    // 0; with an empty list it stops after the notify, so no page is selected.
    override fun refreshCourseListType(courseTypeList: ArrayList<HomeTypeInfo>) {
        homeCourseTypeList.clear()
        homeCourseTypeList.addAll(courseTypeList)
        homePagerAdapter?.notifyDataSetChanged()
        if (courseTypeList.isEmpty()) return
        view_pager.setCurrentItem(0)
    }

    override fun getContentView(): View {
        return smart_layout
    }

    override fun getNetWorkError(): View {
        return  ll_error_page
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending presenter requests are cancelled when the screen is destroyed.
        mPresenter?.let {
            it.cancelAllRequest()
        }
    }
}
