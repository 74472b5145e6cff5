/*
 * Binds each TypeData to a dropdown row showing its name. item.select alone decides whether the
 * text uses the selected colour and the image is shown. Both branches set both views, so a reused
 * holder never keeps another item's look.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.TypeData

class TabDownMenuItemAdapter(val mContext: Context) :
        BaseQuickAdapter<TypeData, BaseViewHolder>(R.layout.item_drop_layout) {

    override fun convert(holder: BaseViewHolder, item: TypeData) {
        val textView = holder.getView<TextView>(R.id.text)
        val imageView = holder.getView<ImageView>(R.id.image)

        textView?.text = item.name  //设置文字

        //设置点击之后字体颜色
        if (item.select) {
            textView?.setTextColor(mContext.resources.getColor(R.color.drop_down_selected))
            imageView.visibility = View.VISIBLE
        } else {
            textView?.setTextColor(mContext.resources.getColor(R.color.gray_666666))
            // INVISIBLE, unlike GONE, keeps the image's space, so the text stays in the same place
            // whether or not the row is selected.
            imageView.visibility = View.INVISIBLE
        }
    }
}
