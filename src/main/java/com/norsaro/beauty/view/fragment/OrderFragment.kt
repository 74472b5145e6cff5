/*
 * Shows order tabs backed by a ViewPager of OrderChildFragment pages, with the tab titles chosen
 * by the order type in the arguments. Type 0 gets an extra leading tab and can open on a chosen
 * tab; every other type opens on the first tab.
 */
package com.norsaro.beauty.view.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.norsaro.beauty.R
import com.norsaro.beauty.ui.fragment.OrderChildFragment
import com.norsaro.beauty.view.BaseFragment

import kotlinx.android.synthetic.main.fragment_order_layout.*

/**
 * Order Fragment
 */
class OrderFragment : BaseFragment() {

    // Like selectType below, this is a bundle key, not a value.
    val type = "orderType"
    val titles = ArrayList<String>()
    val selectType = "AllSelect"

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_layout
    }

    // Stores the order type and the tab to open under those keys; the tab index is used only when
    // the type is 0.
    fun newInstance(tttype: Int, sselectType : Int): OrderFragment {
        val orderFragment = OrderFragment()
        val bundle = Bundle()
        bundle.putInt(type, tttype)
        bundle.putInt(selectType, sselectType)
        orderFragment.arguments = bundle
        return orderFragment
    }

    override fun initData() {
        val orderType = arguments?.get(type)
        if (orderType == 0) {
            titles.addAll(arrayListOf(getString(R.string.all), getString(R.string.unpaid), getString(R.string.to_be_used), getString(R.string.off_the_stocks)))
        } else if (orderType == 1 || orderType == 2 || orderType == 3) {
            titles.addAll(arrayListOf(getString(R.string.unpaid), getString(R.string.to_be_used), getString(R.string.off_the_stocks)))
        }
        tab_layout.setSelectedTabIndicatorColor(resources.getColor(R.color.title_red))
        tab_layout.setTabTextColors(resources.getColor(R.color.txt_33), resources.getColor(R.color.title_red))
        tab_layout.setupWithViewPager(view_pager)

        view_pager.adapter = object : FragmentPagerAdapter(childFragmentManager){
            override fun getItem(position: Int): Fragment {
                // Each page gets the order type and its own tab index. For type 0, index 0 is the
                // all tab; for types 1 to 3 it is the unpaid tab.
                return OrderChildFragment().newInstance(arguments?.get(type) as Int, position)
            }

            override fun getCount(): Int {
                return titles.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        if (arguments?.get(type)  == 0) {
            // getTabAt returns null for an index outside the tabs, so an out-of-range selectType
            // selects nothing.
            tab_layout.getTabAt(arguments?.get(selectType) as Int)?.select()
        } else {
            tab_layout.getTabAt(0)?.select()
        }
    }

    override fun bindPresenter() {

    }
}
