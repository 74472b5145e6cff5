/*
 * Draws one line segment per LineBean: items marked isSelect get a red rounded background and the
 * rest get the half_lucency_bg color. isSelect is read only at bind time, so a change to it shows
 * only after the items are bound again, for example through notifyDataSetChanged.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.LineBean
import com.norsaro.beauty.utils.ResourcesUtil

class HomeLiveLineAdapter(val context: Context, val data: List<LineBean>) : RecyclerView.Adapter<HomeLiveLineAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_home_live_line_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both branches set the background, so a recycled holder never keeps the highlight of a
        // previously selected item.
        if (data[position].isSelect) {
            holder.llLine.setBackgroundResource(R.drawable.bg_r50_title_red)
        } else {
            holder.llLine.setBackgroundColor(ResourcesUtil.getColor(R.color.half_lucency_bg))
        }
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        val llLine: LinearLayout

        constructor(itemView: View) : super(itemView) {
            llLine = itemView.findViewById(R.id.ll_line)
        }
    }
}
