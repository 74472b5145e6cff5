/*
 * Binds course items into RecyclerView rows that all use one layout: a title, a circular cover
 * image, a sales count, and either a live badge or a scheduled time line taken from the first
 * catalog entry. onCreateViewHolder inflates the row, and its ViewHolder looks up every view once.
 * onBindViewHolder then fills those views and sets a tap that opens WebActivity on the product's
 * detail URL.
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
import com.norsaro.beauty.bean.Data
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

class HomeOnLineAdapter(val context: Context, val data: List<Data>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val HEADER = 0
    val ITEM = 1
    var title: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_online_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        val vh = holder as ViewHolder
        // Resets the badge and the time line first, because holders are reused and a row with no
        // catalog would otherwise keep the previous item's state.
        vh.llLiveing.visibility = View.GONE
        vh.tvTryLive.text = ""
        val productCatalogs = item.productCatalogs
        // Falls back to an empty string when there is no product or its name1 is null or empty;
        // the icon below does the same for a blank masterImg.
        vh.tvTitle.text = item.product?.let { if (!it.name1.isNullOrEmpty()) it.name1 else "" } ?: ""
        GlideManager.circular(context, item.product?.let { if (!it.masterImg.isNullOrBlank()) it.masterImg else "" } ?: "", vh.ivIcon)

        if (!productCatalogs.isNullOrEmpty()) {
            val catalog = productCatalogs[0]
            // A first catalog with state 1 shows only the live badge and leaves the time line
            // empty; any other state shows the time line when day is not blank.
            if (catalog.state == 1) {
                vh.llLiveing.visibility = View.VISIBLE
            } else {
                if (!catalog.day.isNullOrBlank()) {
                    val day = catalog.day?.split(" ")!!
                    var start = ""
                    var end = ""
                    // Start and end keep their first five characters and stay empty when they have
                    // four or fewer. So "09:30:00" and "11:00:00" give "09:30-11:00", placed after
                    // the live_time label and the first space-separated part of day.
                    if (catalog.startTime != null && catalog.startTime!!.length > 4) start = catalog.startTime!!.substring(0, 5)
                    if (catalog.endTime != null && catalog.endTime!!.length > 4) end = "-" + catalog.endTime!!.substring(0, 5)
                    vh.tvTryLive.text = context.getString(R.string.live_time) + " ${day[0]} $start$end"
                } else {
                    vh.tvTryLive.text = ""
                }
            }
        }

        vh.tvPeopleCount.text = item.product?.actualSales ?: ""
        vh.llContent.click {
            if (item.product != null) context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", Common.productDetaisUrl(item.product?.id!!, 2)))
        }
    }

    fun setTTitle(name: String) {
        title = name;
    }

    internal inner class HeaderViewHolder : RecyclerView.ViewHolder {
        var tvTitle: TextView?

        constructor(itemView: View) : super(itemView) {
            tvTitle = itemView.findViewById(R.id.tv_header_title)
        }
    }

    internal inner class ViewHolder : RecyclerView.ViewHolder {
        val tvTryLive: TextView
        val llLiveing: LinearLayout
        val tvPeopleCount: TextView
        val tvTitle: TextView
        val ivIcon: ImageView
        val llContent: LinearLayout

        constructor(itemView: View) : super(itemView) {
            tvTryLive = itemView.findViewById(R.id.tv_try_live)
            llLiveing = itemView.findViewById(R.id.ll_liveing)
            tvPeopleCount = itemView.findViewById(R.id.tv_people_count)
            tvTitle = itemView.findViewById(R.id.tv_title)
            ivIcon = itemView.findViewById(R.id.iv_icon)
            llContent = itemView.findViewById(R.id.ll_content)
        }
    }
}
