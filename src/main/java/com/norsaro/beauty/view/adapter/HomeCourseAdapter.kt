/*
 * Binds one course entry per row: its title, circular cover image, participant count, and the day
 * and time of its first catalog entry, with fallbacks whenever a field is missing. Tapping the
 * content area opens WebActivity on the product's detail URL. The HEADER and ITEM values are only
 * exposed through their getters here.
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

class HomeCourseAdapter(val mContext: Context) :
    BaseQuickAdapter<Data, BaseViewHolder>(R.layout.item_home_course_layout) {
        private var HEADER = 0
      private val ITEM = 1
    public var title = ""

    fun getHEADER() : Int {
        return HEADER
    }

    fun getITEM() : Int {
        return ITEM
    }

    override fun convert(holder: BaseViewHolder, data1: Data) {
        val product = data1.product
        // A null product or an empty name leaves the title blank, and the image path falls back to
        // an empty string in the same way.
        val name1 = if (product != null && !product.name1.isNullOrEmpty()) product.name1 else ""
        holder.setText(com.norsaro.education.R.id.tv_title, name1)
        // 图片
        val view = holder.getView<ImageView>(com.norsaro.education.R.id.iv_icon)
        val masterImg = if (product != null && !product.masterImg.isNullOrBlank()) product.masterImg else ""
        GlideManager.circular(mContext,masterImg,view)
        // 人数
        holder.setText(com.norsaro.education.R.id.tv_people, if (product?.actualSales != null) product.actualSales else "0")
        val productCatalogs = data1.productCatalogs
        // With no catalog entries, or when the first entry lacks a day, start or end, both fields
        // show the class_anytime string.
        if (productCatalogs.isNullOrEmpty() || productCatalogs.size <= 0) {
            holder.setText(com.norsaro.education.R.id.tv_day, context.getString(R.string.class_anytime))
            holder.setText(com.norsaro.education.R.id.tv_time,context.getString(R.string.class_anytime))
        }else {
            // 首先取得第一个
            val item = productCatalogs[0]
            if (item.day.isNullOrBlank() || item.startTime.isNullOrBlank() || item.endTime.isNullOrBlank()) {
                holder.setText(com.norsaro.education.R.id.tv_day, context.getString(R.string.class_anytime))
                holder.setText(com.norsaro.education.R.id.tv_time,context.getString(R.string.class_anytime))
            }else {
                // Only the first space-separated word of day is shown.
                val dayArry = item.day.split(" ")
                // Times are cut to their first five characters, so startTime "09:30:00" and
                // endTime "11:00:00" give "09:30-11:00". A value of four characters or fewer
                // becomes "-", so a short endTime gives "09:30-" and a short startTime gives
                // "--11:00".
                val startTime =  if (item.startTime != null && item.startTime.length > 4) item.startTime.substring(0,5) else "-"
                val endTime = if (item.endTime != null && item.endTime.length > 4 ) "-" + item.endTime.substring(0,5) else "-"
                holder.setText(com.norsaro.education.R.id.tv_day, "" + dayArry[0])
                holder.setText(com.norsaro.education.R.id.tv_time, startTime + endTime)
            }
        }

        holder.getView<View>(com.norsaro.education.R.id.ll_content).click {
            // Without a product the tap does nothing.
            if (data1.product != null) {
                mContext.startActivity(Intent(mContext ,WebActivity::class.java).putExtra("url", Common.productDetaisUrl(data1.product.id,2)))
            }

        }

    }

}
