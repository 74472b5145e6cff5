package com.norsaro.beauty.view.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.TypeBean

class TabItemAdapter(val mContext: Context) :
        BaseQuickAdapter<TypeBean, BaseViewHolder>(R.layout.layout_item_tab) {

    /**
     * Text colour and icon are set in both branches because holders are reused, so a row never
     * keeps a previous item's selected look. Selection comes only from item.select, and
     * nothing here changes it.
     */
    override fun convert(holder: BaseViewHolder, item: TypeBean) {
        val textView = holder.getView<TextView>(com.norsaro.education.R.id.tv_type)
        val imageView = holder.getView<ImageView>(com.norsaro.education.R.id.iv_type_icon)

        textView.text = item.name  //设置文字

        //设置点击之后字体颜色
        if (item.select) {
            textView.setTextColor(mContext.resources.getColor(R.color.drop_down_selected))
            imageView.setImageResource(R.mipmap.drop_down_selected_icon)
        } else {
            textView.setTextColor(mContext.resources.getColor(R.color.gray_666666))
            imageView.setImageResource(R.mipmap.drop_down_unselected_icon)
        }
    }
}
