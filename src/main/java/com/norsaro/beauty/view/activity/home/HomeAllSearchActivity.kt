/*
 * Shows search results for one keyword across five tabs (all, consultant, course, space,
 * organization), each backed by its own fragment built with that keyword. initData registers with
 * EventBus, adds the tabs in the same order as the fragment list so that a tab's position indexes
 * its fragment, and shows fragment 0. Selecting a tab, by a tap or by a HomeAllSearchChangeEvent
 * from the bus, runs changeFragment, which adds the fragment on first use and hides the others.
 * Tapping the search field goes back to HomeSearchActivity, and onDestroy undoes the bus
 * registration.
 */
package com.norsaro.beauty.view.activity.home

import android.content.Intent
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.tabs.TabLayout
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.event.HomeAllSearchChangeEvent
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.BaseFragment
import com.norsaro.beauty.view.fragment.home.HomeAllSearchFragment
import com.norsaro.beauty.view.fragment.home.HomeSearchConsultantFragment
import com.norsaro.beauty.view.fragment.home.HomeSearchCourseFragment
import com.norsaro.beauty.view.fragment.home.HomeSearchOrganizationFragment
import com.norsaro.beauty.view.fragment.home.HomeSearchSpaceFragment
import kotlinx.android.synthetic.main.activity_home_all_search.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeAllSearchActivity : BaseActivity() {

    var titles: ArrayList<String> = arrayListOf()
    /**
     * Order must match the tab order, because changeFragment uses tab.position directly as the
     * index here.
     */
    var fragmentlist: ArrayList<BaseFragment> = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_home_all_search
    }

    override fun bindPresenter() {
    }

    override fun initView() {
        super.initView()
        //设置选中下划线颜色
        tab_layout.setSelectedTabIndicatorColor(resources.getColor(R.color.title_red))
        //未选中 选中
        tab_layout.setTabTextColors(resources.getColor(R.color.txt_33), resources.getColor(R.color.title_red))
    }

    override fun initData() {
        super.initData()

        EventBus.getDefault().register(this)

        title_right.click {
            finish()
        }

        // A missing extra becomes an empty keyword, so every newInstance call gets a non-null
        // String.
        val keyWord = intent.getStringExtra("keyWord") ?: ""
        edt_search.text = keyWord

        // The field works as a button: editing happens on HomeSearchActivity, and finishing here
        // keeps the search screens from stacking.
        edt_search.setOnClickListener {
            startActivity(Intent(context, HomeSearchActivity::class.java))
            finish()
        }

        var list = arrayListOf(
            getString(R.string.all),
            getString(R.string.consultant),
            getString(R.string.course),
            getString(R.string.space),
            getString(R.string.organization)
        )

        // For example, the course tab lands at position 2 and fragmentlist[2] is the course
        // fragment.
        for (i in list.indices) {
            val tab = tab_layout.newTab()
            tab.tag = i
            tab.text = list[i]
            tab_layout.addTab(tab)
        }

        fragmentlist.apply {
            add(HomeAllSearchFragment().newInstance(keyWord)) // 全部
            add(HomeSearchConsultantFragment().newInstance(keyWord)) // 顾问
            add(HomeSearchCourseFragment().newInstance(keyWord)) // 商品
            add(HomeSearchSpaceFragment().newInstance(keyWord)) // 空间
            add(HomeSearchOrganizationFragment().newInstance(keyWord)) // 机构
        }

        // The listener is attached after the tabs are added, so the automatic selection of the
        // first tab does not reach it; the explicit changeFragment(0) below covers that.
        tab_layout.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                changeFragment(tab.position)
            }
        })

        changeFragment(0)
    }

    /**
     * Runs on the main thread because it touches tab_layout. An out-of-range position gives a null
     * tab and is ignored. Selecting the tab that is already selected goes to onTabReselected,
     * which does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeAllSearchChangeEvent(event: HomeAllSearchChangeEvent) {
        tab_layout.getTabAt(event.position)?.select()
    }


    /**
     * Fragments are added once and then only hidden or shown, so each keeps its state across tab
     * switches. For index 3 this adds the space fragment if needed, hides all five, then shows
     * index 3.
     */
    private fun changeFragment(index: Int) {
        val fragment = supportFragmentManager.beginTransaction()
        if (!fragmentlist[index].isAdded) {
            fragment.add(R.id.home_all_search_fragment, fragmentlist[index])
        }
        // The target is hidden here too, but the later show in the same transaction leaves it
        // visible.
        hideFragment(fragment)
        fragment.show(fragmentlist[index])

        fragment.commit()
    }

    private fun hideFragment(fragment: FragmentTransaction) {
        for (i in fragmentlist.indices) {
            fragment.hide(fragmentlist[i])
        }
    }


    override fun onDestroy() {
        // Unregisters before super.onDestroy so no further events are delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
