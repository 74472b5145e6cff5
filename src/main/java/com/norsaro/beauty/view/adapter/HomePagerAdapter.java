/*
 * Pager adapter that creates one fragment per HomeTypeInfo. The flag given at construction chooses
 * OnlineCourseFragment or HomeCourseFragment, and that choice applies to every page. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged drops and recreates all pages, so
 * changes to the list take effect.
 */
package com.norsaro.beauty.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norsaro.beauty.bean.HomeTypeInfo;
import com.norsaro.beauty.view.fragment.HomeCourseFragment;
import com.norsaro.beauty.view.fragment.OnlineCourseFragment;

import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    List<HomeTypeInfo> data;
    private boolean onlineCourse;

    public HomePagerAdapter(FragmentManager fm, List<HomeTypeInfo> list, Boolean online) {
        super(fm);
        data = list;
        // The Boolean parameter is unboxed here, so passing null throws a NullPointerException.
        onlineCourse = online;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (onlineCourse) {
            // newInstance is called on a throwaway fragment, and the one it returns for this
            // page's item is what the pager gets.
            fragment = new OnlineCourseFragment().newInstance(data.get(position));
        } else {
            fragment = new HomeCourseFragment().newInstance(data.get(position));
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild its fragments on each data change
        // instead of keeping cached ones.
        return POSITION_NONE;
    }
}
