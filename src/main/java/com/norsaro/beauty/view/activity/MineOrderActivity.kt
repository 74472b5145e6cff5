/*
 * Shows a user's orders as four OrderFragment pages stacked in one container, with a drop-down
 * popup that switches which page is visible. initView builds the fragment list once and shows page
 * 0. Taps on the popup entries call changeFragment with a fixed index and copy the matching label
 * into the title view. The popup is created on first open, kept in type_popupWindow and reused,
 * and each time it opens, the entry whose text equals the current title is highlighted. The
 * fragment list and the popup field are the shared state, so changeFragment must only receive
 * indexes 0 to 3, and only after initView has filled the list.
 */
package com.norsaro.beauty.view.activity

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.norsaro.beauty.R
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.BaseActivity
import com.norsaro.beauty.view.BaseFragment
import com.norsaro.beauty.view.fragment.OrderFragment

class MineOrderActivity : BaseActivity() {

    /**
     * Holds the order pages in index order; it is filled once in initView and emptied in
     * onDestroy.
     */
    var fragmentlist = ArrayList<BaseFragment>()
    override fun getLayoutId(): Int {
        return R.layout.activity_mine_order
    }

    override fun bindPresenter() {
    }

    override fun initView() {
        val listType = arrayListOf<String>(
            getString(R.string.all_orders),//我的订单
            getString(R.string.courses_order),//课程订单
            getString(R.string.space_order),//空间订单
            getString(R.string.planner_order)//规划师订单
        )
        // One fragment is created per label, so the list ends with four entries; each gets its
        // position i and the "type" extra from the launching intent, which falls back to 0 when
        // absent.
        for (i in 0 until listType.size) {
            fragmentlist.add(OrderFragment().newInstance(i,intent.getIntExtra("type",0)))
        }
        changeFragment(0)


        iniClick()
    }

    /**
     * 改变
     */
    private fun changeFragment(indexOfChild: Int) {
        // All work happens in one transaction: add the target if needed, hide every page, then
        // show the target, so after commit only that page is visible. For example,
        // changeFragment(2) on first use adds page 2, hides pages 0 to 3 and shows page 2; a later
        // changeFragment(0) skips the add because page 0 is already added. An index outside 0..3
        // throws from the list lookup.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (!fragmentlist[indexOfChild].isAdded) {
            fragmentTransaction.add(R.id.main_fragment_container, fragmentlist[indexOfChild])
        }
        // Hiding runs before show, so the later show of the target in the same transaction
        // overrides its own hide.
        hideFragment(fragmentTransaction)
        fragmentTransaction.show(fragmentlist[indexOfChild])
        fragmentTransaction.commit()
    }


    /**
     * 隐藏所有fragment
     */
    private fun hideFragment(fragmentTransaction: FragmentTransaction) {
        for (i in 0 until fragmentlist.size) {
            fragmentTransaction.hide(fragmentlist[i])
        }
    }

    /**
     * 点击事件
     */
    private fun iniClick() {
        click(findViewById<ImageView>(R.id.iv_back)){
            this.finish()
        }
        click(findViewById<LinearLayout>(R.id.ll_type)){
            toshowType()
        }
    }

    private fun toshowType() {
        // The arrow points up while the popup is open; the dismiss listener below turns it back
        // down whether the popup closes by an entry tap, the vv_dismiss view or an outside touch.
        findViewById<ImageView>(R.id.iv_type_right)
            .setImageResource(R.mipmap.icon_up_red)
        // The window and its listeners are built only on the first call; later calls reuse the
        // same window, refresh the highlight and show it again.
        if (type_popupWindow == null) {

            val view: View = LayoutInflater.from(this).inflate(
                R.layout.popup_order_type_layout,
                null
            )


            val tv_my_order = view.findViewById<TextView>(R.id.tv_my_order)
            val tv_space_order = view.findViewById<TextView>(R.id.tv_space_order)
            val tv_course_order = view.findViewById<TextView>(R.id.tv_course_order)
            val tv_planner_order = view.findViewById<TextView>(R.id.tv_planner_order)


            type_popupWindow = PopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            type_popupWindow?.contentView = view
            type_popupWindow?.setOnDismissListener(object :
                PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    findViewById<ImageView>(R.id.iv_type_right)
                        .setImageResource(R.mipmap.icon_search_down)
                }
            })
            //设置外部可点击
            val colorDrawable = ColorDrawable(0x00000000)

            // A fully transparent background together with isOutsideTouchable lets a touch outside
            // the window dismiss it.
            type_popupWindow?.setBackgroundDrawable(colorDrawable)

            type_popupWindow?.isOutsideTouchable = true
            // Each entry shows its page by a fixed index, writes its label into tv_title and
            // closes the popup; the title text written here is what the highlight step compares
            // against on the next open.
            tv_my_order.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {

                    changeFragment(0)
                    findViewById<TextView>(R.id.tv_title).text = getString(R.string.all_orders)

                    type_popupWindow?.dismiss()
                }
            })
            tv_space_order.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {

                    changeFragment(1)
                    findViewById<TextView>(R.id.tv_title).text =
                        getString(R.string.space_order)
                    type_popupWindow?.dismiss()
                }
            })
            tv_course_order.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {

                    changeFragment(2)
                    findViewById<TextView>(R.id.tv_title).text =
                        getString(R.string.courses_order)
                    type_popupWindow?.dismiss()
                }
            })
            tv_planner_order.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {

                    changeFragment(3)
                    findViewById<TextView>(R.id.tv_title).text =
                        getString(R.string.planner_order)
                    type_popupWindow?.dismiss()
                }
            })


            // A tap on this view inside the popup only closes it, leaving the current page and
            // title unchanged.
            view.findViewById<View>(R.id.vv_dismiss).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {

                    type_popupWindow?.dismiss()
                }
            })


        }


        // All four entries are reset to the normal colour first, so at most one entry stays red
        // after the check below.
        type_popupWindow?.contentView?.findViewById<TextView>(R.id.tv_my_order)
            ?.setTextColor(resources.getColor(R.color.txt_33))
        type_popupWindow?.contentView?.findViewById<TextView>(R.id.tv_space_order)
            ?.setTextColor(resources.getColor(R.color.txt_33))
        type_popupWindow?.contentView?.findViewById<TextView>(R.id.tv_course_order)
            ?.setTextColor(resources.getColor(R.color.txt_33))
        type_popupWindow?.contentView?.findViewById<TextView>(R.id.tv_planner_order)
            ?.setTextColor(resources.getColor(R.color.txt_33))

        // The entry is chosen by comparing tv_title's text with each label; if the title matches
        // none of them, no entry is highlighted.
        if(findViewById<TextView>(R.id.tv_title).text==getString(R.string.all_orders)){
            type_popupWindow?.contentView?.findViewById<TextView>(R.id.tv_my_order)
                ?.setTextColor(resources.getColor(R.color.title_red))
        }else if(findViewById<TextView>(R.id.tv_title).text == getString(R.string.space_order)){
            type_popupWindow?.contentView?.findViewById<TextView>(R.id.tv_space_order)
                ?.setTextColor(resources.getColor(R.color.title_red))
        }else if(findViewById<TextView>(R.id.tv_title).text == getString(R.string.courses_order)){
            type_popupWindow?.contentView?.findViewById<TextView>(R.id.tv_course_order)
                ?.setTextColor(resources.getColor(R.color.title_red))
        }else if(findViewById<TextView>(R.id.tv_title).text == getString(R.string.planner_order)){
            type_popupWindow?.contentView?.findViewById<TextView>(R.id.tv_planner_order)
                ?.setTextColor(resources.getColor(R.color.title_red))
        }

        // The window opens below ll_title, full width because of the MATCH_PARENT width given at
        // creation.
        type_popupWindow?.showAsDropDown(findViewById<LinearLayout>(R.id.ll_title))

    }


    /**
     * Null until toshowType first runs, then kept for the activity's lifetime so the same window
     * is reused.
     */
    var type_popupWindow: PopupWindow? = null

    override fun onDestroy() {
        // Drops the activity's references to the fragments before the base class tears down.
        fragmentlist.clear()
        super.onDestroy()
    }
}
