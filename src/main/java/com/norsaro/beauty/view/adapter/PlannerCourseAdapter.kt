/*
 * Binds CourseInfo records to course rows showing a circular master image, an optional class-type
 * tag, the title and a price; a tap opens WebActivity on the product detail URL. Rows are inflated
 * once into ViewHolder, and every view is reset on each bind.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.TextPiceUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

/**
 * 描述：规划师课程
 */
class PlannerCourseAdapter(val context: Context, val dataList: List<CourseInfo>) : RecyclerView.Adapter<PlannerCourseAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_planner_course_item_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]

        GlideManager.circular(context,item.masterImg,holder.ivIcon)

        // The tag is hidden when classType is null, and the title gets leading spaces before name1
        // only when the tag is shown.
        holder.tvTags.text = item.classType
        holder.tvTags.visibility = if(item?.classType==null) View.GONE else View.VISIBLE
        holder.tvTitle.text = if(item?.classType==null) item.name1 else "            ${item?.name1}"

        // Same price rule as the planner list, except that the free label is the literal 免费 and no
        // per-hour suffix is added. A null or blank price, or one at or below zero, is shown at
        // 15sp; any positive price at 17sp.
        if (item.mallPcPriceConvert?.isBlank() == true||item.mallPcPriceConvert==null||item.mallPcPriceConvert?.toDouble()!! <= 0) {
             holder.tvPrice.text = "免费"
             holder.tvPrice.textSize = 15f
        } else {
            holder.tvPrice.text = TextPiceUtils.changTVsize(item.code?:"", "${item.mallPcPriceConvert}")
            holder.tvPrice.textSize = 17f
        }

        // Common.productDetaisUrl receives the item id with the fixed argument 2, and the
        // resulting address is passed as the "url" extra.
        click(holder.llContent){
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url",Common.productDetaisUrl(item.id,2)))
        }
    }

    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        val tvTags: TextView = itemView.findViewById(R.id.tv_tags)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val llContent: LinearLayout = itemView.findViewById(R.id.ll_content)
    }
}
