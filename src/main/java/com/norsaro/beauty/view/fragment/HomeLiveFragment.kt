/*
 * Shows a fixed list of Data items passed in through the arguments, with no presenter and no
 * paging.
 */
package com.norsaro.beauty.view.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.Data
import com.norsaro.beauty.view.BaseFragment
import com.norsaro.beauty.view.adapter.HomeOnLineAdapter

import kotlinx.android.synthetic.main.fragment_home_live_layout.*

import java.io.Serializable

/**
 * Home Live Fragment
 */
class HomeLiveFragment : BaseFragment() {

    fun newInstance(datas: List<Data>) : HomeLiveFragment {
        var contentFragment: HomeLiveFragment = HomeLiveFragment()
        var bundle: Bundle = Bundle()
        // The whole list is stored as one Serializable under "data", so it must be a serializable
        // list such as ArrayList or the cast fails.
        bundle.putSerializable("data", datas as Serializable?)
        contentFragment.arguments = bundle
        return contentFragment
    }

    override fun initData() {
        var datas: ArrayList<Data> = ArrayList()
        val arguments = getArguments()
        // Copies the stored list into a new ArrayList before passing it to HomeOnLineAdapter; a
        // missing "data" argument makes this cast fail.
        datas.addAll(arguments?.getSerializable("data") as List<Data>)
        rl_live_content.layoutManager = LinearLayoutManager(context)
        rl_live_content.adapter = HomeOnLineAdapter(context!!, datas)
    }

    override fun bindPresenter() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_live_layout
    }


}
