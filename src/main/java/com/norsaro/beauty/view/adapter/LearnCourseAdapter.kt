/*
 * Binds learning-course items to a RecyclerView. Each row shows a circular cover image, a name, a
 * price, a locale-specific class type and a top badge image. Each row opens WebActivity with a
 * product detail URL when tapped. The price and badge are computed from the item's fields on every
 * bind, and any tint from a previous bind is cleared first.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.TextPiceUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

class LearnCourseAdapter constructor(
    val context: Context,
    val dataList: List<LearnCourseListInfo>
) : RecyclerView.Adapter<LearnCourseAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        val ivIamge = itemView.findViewById<ImageView>(R.id.iv_image)
        val tvPrice = itemView.findViewById<TextView>(R.id.tv_price)
        val ivIamgeTop = itemView.findViewById<ImageView>(R.id.iv_image_top)
        val tvMode = itemView.findViewById<TextView>(R.id.tv_mode)
        val clTags = itemView.findViewById<ConstraintLayout>(R.id.cl_tags)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_learn_course_layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = dataList[position]
        // icon_img_error is the fallback drawable passed to the circular image load.
        GlideManager.circular(context, info.masterImg,holder.ivIamge,R.mipmap.icon_img_error)
        holder.tvName.text = info.name1
        // The price is first formatted from the item's code and converted price. It may be
        // replaced on the next step, so the free label always wins for a blank or non-positive
        // price.
        holder.tvPrice.text = TextPiceUtils.changTVsize(info.code ?: "",info.mallPcPriceConvert)
        // Missing or non-positive price is shown as free
        if(info.mallPcPriceConvert.isNullOrBlank()||info.mallPcPriceConvert.toDouble()<=0)
        {
            // For example, a price of "0" or "-1" becomes the free label, and a price of "12.5"
            // keeps the formatted text.
            holder.tvPrice.text = context.getString(R.string.free_of_charge)
        }
        holder.tvMode.text = when (MyApplication.getInstance().getLocal()) {
            "zhCN" -> info.classType
            "zhTW" -> info.taiwanClassType
            else -> info.englishClassType
        }
        // The filter is cleared first because a recycled holder may still carry the blue tint from
        // an ext1 "2" row.
        holder.ivIamgeTop.clearColorFilter()
        // ext1 "0" shows top2 untinted, "2" shows top2 tinted blue, and any other value, including
        // null, shows top1.
        if(info.ext1=="0")
        {
            holder.ivIamgeTop.setImageResource(R.mipmap.learn_course_list_top2)

        }
        else if(info.ext1=="2")
        {
            holder.ivIamgeTop.setImageResource(R.mipmap.learn_course_list_top2)
            holder.ivIamgeTop.setColorFilter(context.resources.getColor(R.color.blue_4474EE))
        }
        else{
            holder.ivIamgeTop.setImageResource(R.mipmap.learn_course_list_top1)
        }

        holder.clTags.click {
            // productType 2 matches the 2 passed to productDetaisUrl, so the URL and the extra
            // describe the same product type.
            context.startActivity(
                Intent(context,
                    WebActivity::class.java)
                    .putExtra("url", Common.productDetaisUrl(info.id,2))
                    .putExtra("productType", 2)
            )
        }
    }

}
