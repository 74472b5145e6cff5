/*
 * Shows a full-width drop-down popup under an anchor view, built once on first show and reused
 * afterwards. Tapping the content area or the text view closes it, and every dismissal, from a tap
 * or from dismiss(), reaches the registered listener's setOnDisMiss.
 */
package com.norsaro.beauty.customView

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.BusinessAreaScreenInfo

class CounselorPopupWindow {
    var mOnSelectLisenter: OnSelectLisenter? = null
    var popupWindow: PopupWindow? = null

    /**
     * Always passes an empty list.
     */
    fun show(view: View, context: Context) {
        val mDatas = ArrayList<BusinessAreaScreenInfo>()
        popupWindowShow(view, context, mDatas)
    }

    fun popupWindowShow(view: View, context: Context, data: List<BusinessAreaScreenInfo>) {
        // Later calls skip setup, so a different context is ignored.
        if (popupWindow == null) {
            val content = LayoutInflater.from(context).inflate(R.layout.popup_planner_layout, null)
            popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow?.contentView = content
            val dw = ColorDrawable(0x30000000)
            popupWindow?.setBackgroundDrawable(dw)
            popupWindow?.isOutsideTouchable = false
            // Set once, so it also covers taps and dismiss() calls.
            popupWindow!!.setOnDismissListener { if (mOnSelectLisenter != null) mOnSelectLisenter!!.setOnDisMiss() }
            popupWindow?.animationStyle = R.style.popwin_anim_style
            content.findViewById<View>(com.norsaro.education.R.id.ll_content).setOnClickListener { if (popupWindow != null) popupWindow!!.dismiss() }
            // Without a listener set, tapping this text leaves the popup open.
            content.findViewById<TextView>(com.norsaro.education.R.id.tv_txt).setOnClickListener {
                if (mOnSelectLisenter != null) {
                    if (popupWindow != null) popupWindow!!.dismiss()
                }
            }
        }
        if (popupWindow != null) {
            popupWindow?.showAsDropDown(view)
        }
    }

    /**
     * Triggers the dismiss listener above when the popup is showing.
     */
    fun dismiss(){
        if(popupWindow != null){
            popupWindow?.dismiss()
        }
    }

    fun setOnSelectLisenter(o: OnSelectLisenter) {
        this.mOnSelectLisenter = o
    }
    interface OnSelectLisenter {
        fun setOnDisMiss()
    }
}
