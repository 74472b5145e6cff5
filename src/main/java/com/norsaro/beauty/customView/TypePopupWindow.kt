/*
 * Shows a two-column grid of TypeData options under an anchor view and lets the user toggle, reset
 * and confirm them. Each show() replaces dataList with copies of the caller's items, so toggling
 * changes only the copies until ok passes dataList to selectItem. The PopupWindow, its views and
 * the adapter are built on the first show() and reused. Later calls only reload the list and show
 * again. Dismissal by any path is reported through OnDismiss.
 */
package com.norsaro.beauty.customView

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.TypeData
import com.norsaro.beauty.view.adapter.TabDownMenuItemAdapter

class TypePopupWindow {
    var mOnSelectLisenter: OnSelectLisenter? = null

    var popupWindow: PopupWindow? = null
    var tabDownMenuItemAdapter: TabDownMenuItemAdapter? = null

    /**
     * The same instance is handed to selectItem, and the next show() clears and refills it, so a
     * listener that keeps the reference sees its contents change.
     */
    var dataList = ArrayList<TypeData>()

    fun show(view: View, context: Context, data: ArrayList<TypeData>) {

        dataList.clear()
        // copy() gives each item its own select flag, so toggles here do not write back to the
        // caller's list; toggling item 0 sets select on its copy while data[0] keeps its value.
        for (data in data) {
            val copy = data.copy()
            dataList.add(copy)
        }

        if (this.popupWindow == null) {

            val v = LayoutInflater.from(context).inflate(R.layout.layout_pop_type, null)
            this.popupWindow = PopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            this.popupWindow!!.contentView = v
            // 设置弹出窗体的背景
            this.popupWindow!!.setBackgroundDrawable(ColorDrawable(0x30000000))
            this.popupWindow!!.isOutsideTouchable = false
            this.popupWindow?.setOnDismissListener {
                mOnSelectLisenter?.OnDismiss()
            }
            // 设置弹出窗体动画效果
            this.popupWindow!!.animationStyle = R.style.popwin_anim_style

            v.findViewById<View>(R.id.v_dismiss).setOnClickListener {
                popupWindow?.dismiss()
            }

            // Only with a listener set does ok report dataList and close the window.
            v.findViewById<TextView>(R.id.ok).setOnClickListener {
                if (mOnSelectLisenter != null) {
                    mOnSelectLisenter?.selectItem(dataList)
                    popupWindow?.dismiss()
                }
            }

            // Clears the flags on the copies only, leaving the caller's items as they were.
            v.findViewById<TextView>(R.id.reset).setOnClickListener {
                for (data in dataList) {
                    if (data.select) {
                        data.select = false
                    }
                }
                tabDownMenuItemAdapter?.notifyDataSetChanged()
            }

            val type_pop_recyclerview =
                v.findViewById<RecyclerView>(R.id.type_pop_recyclerview)
            tabDownMenuItemAdapter = TabDownMenuItemAdapter(context)
            type_pop_recyclerview?.adapter = tabDownMenuItemAdapter
            type_pop_recyclerview?.layoutManager = GridLayoutManager(context, 2)
            tabDownMenuItemAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Positions line up with dataList because show() loads the adapter from
                    // dataList itself.
                    val data = dataList[position]
                    data.select = !data.select
                    tabDownMenuItemAdapter?.notifyDataSetChanged()
                }
            })
        }

        popupWindow?.showAsDropDown(view)
        // Runs on every call, after the window is shown, so each opening displays the fresh
        // copies.
        tabDownMenuItemAdapter?.setList(dataList)
    }


    fun dismiss() {
        popupWindow?.dismiss()
    }

    interface OnSelectLisenter {
        fun selectItem(selectItem: List<TypeData>)
        fun OnDismiss();
    }

    fun setOnSelectLisenter(listenter: OnSelectLisenter) {
        this.mOnSelectLisenter = listenter
    }

}
