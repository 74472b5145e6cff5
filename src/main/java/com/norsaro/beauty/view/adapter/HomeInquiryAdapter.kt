/*
 * Binds each Data row to the inquiry item layout from its personInfo. Each row gets a circular
 * image or a placeholder, the name and majorField texts, and a click that opens WebActivity on the
 * URL Common.plannerCoourseDetails builds from personInfo.id.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.Data
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

class HomeInquiryAdapter(val mContext:Context):
    BaseQuickAdapter<Data, BaseViewHolder>(R.layout.item_home_inquiry_layout) {
    override fun convert(holder: BaseViewHolder, data: Data) {
        val personInfo = data.personInfo
        val ivIcon = holder.getView<ImageView>(com.norsaro.education.R.id.iv_icon)
        // The image loads only when imageCommodity has text. Otherwise a recycled ivIcon drops the
        // previous person's image (and any load still running for it) for the placeholder.
        if (!personInfo.imageCommodity.isNullOrBlank()) {
            GlideManager.circular(mContext, personInfo.imageCommodity, ivIcon)
        } else {
            Glide.with(mContext).clear(ivIcon)
            ivIcon.setImageResource(R.mipmap.icon_img_error)
        }
        // A null or blank name or majorField is set as an empty string, so a recycled row never
        // keeps the previous person's text.
        holder.setText(com.norsaro.education.R.id.tv_title, if (personInfo.name.isNullOrBlank()) "" else personInfo.name)
        holder.setText(R.id.tv_title_intro, if (personInfo.majorField.isNullOrBlank()) "" else personInfo.majorField)
        // The listener is replaced on every bind, so a tap uses the personInfo of the entry bound
        // last to this row.
        holder.getView<View>(com.norsaro.education.R.id.ll_content).click {
            Log.d("324223", "onBindViewHolder: ${personInfo.id}")
            mContext.startActivity(Intent(mContext,WebActivity::class.java).putExtra("url",
                Common.plannerCoourseDetails(personInfo.id)
            ))
        }
    }
}
