/*
 * Hosts a ViewPager of PlannerListFragment pages, one for each planner type, above a horizontal
 * type strip whose adapter comes from the presenter through setAdapter. bindPresenter builds a
 * PlannerListPresenter, and mPresenter is filled only once setPresenter is called. The presenter
 * sends the types through refreshTypeData and moves the pager through vpScrolltoPosition. Page
 * swipes are passed back through typeAdapterScroll, which keeps the strip and the pager in step.
 * The "type" extra, 2 by default, picks the title, is passed to every page and sets the argument
 * of the type request.
 */
package com.norsaro.beauty.view.activity

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.PlannerTypeInfo
import com.norsaro.beauty.contract.PlannerListContract
import com.norsaro.beauty.customView.CounselorPopupWindow
import com.norsaro.beauty.presenter.PlannerListPresenter
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.adapter.PlannerTypeAdapter
import com.norsaro.beauty.view.fragment.PlannerListFragment
import kotlinx.android.synthetic.main.activity_planner_list.*

class PlannerListActivity : BaseActivity(), PlannerListContract.View {

    // Null until setPresenter runs; the safe calls below skip the presenter if it was never set.
    var mPresenter: PlannerListContract.Presenter? = null
    override fun setPresenter(presenter: PlannerListContract.Presenter) {
        mPresenter = presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_planner_list
    }

    override fun bindPresenter() {
        PlannerListPresenter(this)
    }

    var typeAdapter: FragmentPagerAdapter? = null
    val typeList = ArrayList<PlannerTypeInfo>()
    // Example: type 2 gives the choose_career_planner title and getData(1), and any other value,
    // such as 1, gives choice_career_planner and getData(2).
    var intExtra = 2
    override fun initView() {
        intExtra = intent.getIntExtra("type", 2)
        title_toolbar.text = if (intExtra == 2) getString(R.string.choose_career_planner) else getString(R.string.choice_career_planner)

        // The page count is read from typeList, so the pages follow its contents once the adapter
        // is notified.
        typeAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return typeList.size
            }

            override fun getItem(position: Int): Fragment {
                // Each page is built from its type's value together with intExtra.
                return PlannerListFragment().newInstance(typeList[position].value,intExtra)
            }
        }
        view_pager.adapter = typeAdapter
        view_pager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Scrolls the type strip to the selected page and tells the presenter about it.
            override fun onPageSelected(index: Int) {
                planner_type.scrollToPosition(index)
                mPresenter?.typeAdapterScroll(index)
            }
        })
        mPresenter?.initAdapter()
        mPresenter?.getData(if (intExtra == 2) 1 else 2)
        initClick()
    }

    // The presenter supplies this adapter; the strip is laid out horizontally.
    override fun setAdapter(plannerTypeAdapter: PlannerTypeAdapter) {
        planner_type.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        planner_type.adapter = plannerTypeAdapter
    }

    private fun initClick() {
        click(iv_back) {
            finish()
        }
        iv_planner_screen.setOnClickListener({
            // Tapping while the popup is showing closes it; otherwise the popup opens anchored to
            // ll_type.
            if (counselorPopupWindow.popupWindow != null && counselorPopupWindow.popupWindow!!.isShowing) {
                counselorPopupWindow.dismiss()
            } else {
                counselorPopupWindow.show(ll_type, context)
                // A new listener is set each time the popup opens; its dismiss callback does
                // nothing.
                counselorPopupWindow.setOnSelectLisenter(object : CounselorPopupWindow.OnSelectLisenter {
                    override fun setOnDisMiss() {

                    }

                })
            }
        })
        tv_again.setOnClickListener {
            // Retry repeats the first type request, using the same mapping from intExtra.
            mPresenter?.getData(if (intExtra == 2) 1 else 2)
        }
    }

    override fun refreshTypeData(dataList: ArrayList<PlannerTypeInfo>) {
        // The list is cleared before the empty check, so typeList always holds only the latest
        // result.
        this.typeList.clear()
        this.typeList.addAll(dataList)
        if (typeList.isEmpty())
            return
        typeAdapter?.notifyDataSetChanged()
    }

    // Lets the presenter switch the pager to a given page.
    override fun vpScrolltoPosition(position: Int) {
        view_pager.currentItem = position
    }

    override fun getContentView(): View {
        return ll_content
    }

    override fun getNetWorkError(): View {
        return ll_error_page
    }

    override fun getEmptyView(): View {
        return ll_empty_page
    }

    override fun onDestroy() {
        // Cancels the presenter's requests before the activity is torn down.
        mPresenter?.cancelAllRequest()
        super.onDestroy()
    }
    // Created together with the activity and kept for its lifetime, so the toggle above always
    // checks the same popup.
    val counselorPopupWindow = CounselorPopupWindow()
}
