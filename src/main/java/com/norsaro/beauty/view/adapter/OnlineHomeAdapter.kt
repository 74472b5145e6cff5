/*
 * Adapter that binds a fixed list of CourseInfo to course cards showing a title, a circular cover
 * image, price text and a people count. Each card's click opens the course detail page in
 * WebActivity. The list is only read here.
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
 * 在线课程分类页的课程列表（两列网格）
 */
class OnlineHomeAdapter(val context: Context, val data: List<CourseInfo>) : RecyclerView.Adapter<OnlineHomeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_online_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = data[position]
        // Null fields become empty strings, so recycled holders never keep the previous item's
        // text.
        holder.tvTitle.text = info.name1 ?: ""
        GlideManager.circular(context, info.masterImg ?: "", holder.ivIcon)
        //价格：没有价格或不大于0为免费
        if (info.mallPcPriceConvert.isNullOrBlank() || info.mallPcPriceConvert.toDouble() <= 0) {
            holder.tvPrice.text = context.getString(R.string.free_of_charge)
        } else {
            // A missing, blank, zero or negative price shows the free label; otherwise code "¥"
            // and price "99" give "¥99" with a smaller symbol. A non-blank price string must parse
            // as a Double for this check.
            holder.tvPrice.text = TextPiceUtils.changTVsize(info.code ?: "", info.mallPcPriceConvert)
        }
        holder.tvPeopleCount.text = info.peopleNum ?: ""
        // Setting the listener on every bind replaces the old one, so a recycled card opens the
        // item now bound; both the URL builder and the extra use product type 2.
        holder.llContent.click {
            context.startActivity(
                Intent(context, WebActivity::class.java)
                    .putExtra("url", Common.productDetaisUrl(info.id, 2))
                    .putExtra("productType", 2)
            )
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llContent: LinearLayout = itemView.findViewById(R.id.ll_content)
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        /**
         * The price text goes into the view with id tv_try_live.
         */
        val tvPrice: TextView = itemView.findViewById(R.id.tv_try_live)
        val tvPeopleCount: TextView = itemView.findViewById(R.id.tv_people_count)
    }
}
