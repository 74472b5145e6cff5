/*
 * Fills each row of a BaseQuickAdapter list with a course item: a title, a circular cover image, a
 * sales count, and a day and time range taken from the first catalog entry. Missing values fall
 * back to an empty string, "0" or the class_anytime text. Tapping the row opens WebActivity on the
 * product's detail URL.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.Data
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

class HomeLiveAdapter2(val mContext: Context) : BaseQuickAdapter<Data, BaseViewHolder>(R.layout.item_home_course_layout, null) {
    override fun convert(holder: BaseViewHolder, data: Data) {
        // Stays empty when there is no product or its name1 is null or empty, so the title view is
        // still set and a recycled row does not keep an old title.
        var title = ""
        data.product?.let {
            if (!it.name1.isNullOrEmpty()) {
                title = it.name1!!
            }
        }
        holder.setText(com.norsaro.education.R.id.tv_title, title)
        var icon = ""
        data.product?.let {
            if (!it.masterImg.isNullOrBlank()) {
                icon = it.masterImg!!
            }
        }

        val iv = holder.getView<ImageView>(com.norsaro.education.R.id.iv_icon)
        GlideManager.circular(mContext, icon, iv)
        holder.setText(com.norsaro.education.R.id.tv_people, data.product?.actualSales ?: "0")

        val catalogs = data.productCatalogs
        if (!catalogs.isNullOrEmpty() && catalogs.size > 0) {
            val catalog = catalogs[0]
            var isfull = true
            // The day and time are shown only when day, startTime and endTime all have non-blank
            // text; otherwise both views get the class_anytime string.
            if (catalog.day.isNullOrBlank() || catalog.startTime.isNullOrBlank() || catalog.endTime.isNullOrBlank()) {
                isfull = false
            }
            if (isfull) {
                // Only the text before the first space of day is shown; a value with no space is
                // kept whole.
                val day = catalog.day?.split(" ")!!
                var start = "-"
                var end = "-"
                // Times are cut to their first five characters, so "09:30:00" and "11:00:00" give
                // "09:30-11:00", because the end carries its own leading dash.
                if (catalog.startTime != null && catalog.startTime!!.length > 4) start = catalog.startTime!!.substring(0, 5)
                if (catalog.endTime != null && catalog.endTime!!.length > 4) end = "-" + catalog.endTime!!.substring(0, 5)
                holder.setText(com.norsaro.education.R.id.tv_day, day[0] + "")
                holder.setText(com.norsaro.education.R.id.tv_time, start + end)
            } else {
                holder.setText(com.norsaro.education.R.id.tv_day, context.getString(R.string.class_anytime))
                holder.setText(com.norsaro.education.R.id.tv_time, context.getString(R.string.class_anytime))
            }
        } else {
            holder.setText(com.norsaro.education.R.id.tv_day, context.getString(R.string.class_anytime))
            holder.setText(com.norsaro.education.R.id.tv_time, context.getString(R.string.class_anytime))
        }

        val llContent = holder.getView<View>(com.norsaro.education.R.id.ll_content)
        // Does nothing when the item has no product, since the detail URL is built from the
        // product id.
        llContent.click {
            if (data.product != null) context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", Common.productDetaisUrl(data.product?.id!!, 2)))
        }
    }


}
