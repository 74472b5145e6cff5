/*
 * Splits a list of items into pages of four and gives each page's slice to a new HomeLiveFragment
 * for a ViewPager. getCount and getItem use the same arithmetic on data, which is the list the
 * caller passed in, not a copy.
 */
package com.norsaro.beauty.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.norsaro.beauty.bean.Data
import com.norsaro.beauty.view.fragment.HomeLiveFragment

class HomeLivePagerAdapter(fm: FragmentManager, dataa: ArrayList<Data>) : FragmentStatePagerAdapter(fm) {
    internal var data: ArrayList<Data> = ArrayList()

    init {
        data = dataa
    }

    // Each page shows four items; the last page takes the remainder
    override fun getItem(position: Int): Fragment {
        val ls = ArrayList<Data>()
        if (data.isNotEmpty()) {
            // For 10 items, pages 0 and 1 take indices 0-3 and 4-7, and page 2 equals 10 / 4, so
            // it takes the remaining indices 8 and 9.
            if (position == data.size / 4) {
                for (i in (position * 4) until data.size) {
                    ls.add(data[i])
                }
            } else {
                for (i in (position * 4) until (position * 4) + 4) {
                    ls.add(data[i])
                }
            }

        }
        return HomeLiveFragment().newInstance(ls)
    }

    override fun getCount(): Int {
        val size = data.size / 4
        if (data.size % 4 > 0) return size + 1
        return size
    }

    /**
     * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
     * changed data is split into groups of four again.
     */
    override fun getItemPosition(aa: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
