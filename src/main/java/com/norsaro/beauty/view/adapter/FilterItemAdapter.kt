/*
 * Binds one filter option as a text cell and styles it from the option's select flag.
 * FilterAdapter owns the click handling that changes that flag and asks this adapter to redraw.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.FilterData

class FilterItemAdapter(val mContext: Context) :
    BaseQuickAdapter<FilterData, BaseViewHolder>(R.layout.layout_item_filter_item) {

    override fun convert(holder: BaseViewHolder, item: FilterData) {
        val textView = holder.getView<TextView>(com.norsaro.education.R.id.tv_type)
        textView.text = item.name

        // Chosen options get white text on a red rounded background, and the others get grey text
        // on an outlined one.
        if (item.select) {
            textView.setTextColor(mContext.resources.getColor(R.color.white))
            textView.setBackgroundResource(R.drawable.shape_bg_r30_red)
        }else {
            textView.setTextColor(mContext.resources.getColor(R.color.text_gray99))
            textView.setBackgroundResource(R.drawable.shape_bg_r30_line_dcdcdc)
        }

    }
}
