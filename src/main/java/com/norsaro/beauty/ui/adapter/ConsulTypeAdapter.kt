/*
 * Shows career categories as single-choice tabs. The label comes from CommonUtils.getLanguageData,
 * using the name, twName and enName values. The selected item gets a red label, a visible
 * indicator view and a disabled row, while every other item gets the default color and a hidden
 * indicator. Tapping a row clears isSelect on all items, marks the tapped one, passes its value as
 * a string to the callback and rebinds the whole list. The callback is lateinit, so it must be set
 * before any tap.
 */
package com.norsaro.beauty.ui.adapter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseListInfo
import com.norsaro.beauty.utils.CommonUtils
import com.norsaro.beauty.utils.ResourcesUtil

/**
 * @Description: 选择咨询课程分类
 */
class ConsulTypeAdapter(val mContext: Context) :
    BaseQuickAdapter<CourseListInfo.CareerBean, BaseViewHolder>(R.layout.item_conultant) {
    /**
     * Only one callback is held; setting it again replaces the earlier one.
     */
    private lateinit var onItemClickListener: (String) -> Unit
    fun setOnItemClickListener(itemClickListener: (String) -> Unit) {
        onItemClickListener = itemClickListener
    }

    override fun convert(holder: BaseViewHolder, item: CourseListInfo.CareerBean) {
        holder.setText(
            com.norsaro.education.R.id.tv_tags,
            CommonUtils.getLanguageData(item?.name, item?.twName, item?.enName)
        )
        val tvTags = holder.getView<TextView>(com.norsaro.education.R.id.tv_tags)
        tvTags.setTextColor(ResourcesUtil.getColor(if (item!!.isSelect) R.color.title_red else R.color.txt_33))
        var rlContent = holder.getView<RelativeLayout>(com.norsaro.education.R.id.rl_content)
        // A disabled row does not run its click listener, so tapping the current choice does not
        // fire the callback again.
        rlContent.setEnabled(!item!!.isSelect)
        var viewTag = holder.getView<View>(com.norsaro.education.R.id.vv_tags)
        viewTag.setVisibility(if (item!!.isSelect) View.VISIBLE else View.GONE)

        rlContent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing every item first leaves at most one selected after the tap.
                for (bean in data) {
                    bean.isSelect = false
                }
                item.isSelect = true
                // A null value reaches the callback as the string "null".
                onItemClickListener(item.value.toString())
                // A full rebind is needed because the previously selected row must lose its red
                // label and indicator, not just the tapped row.
                notifyDataSetChanged()
            }
        })
    }
}
