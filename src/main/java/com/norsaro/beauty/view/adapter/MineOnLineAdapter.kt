/*
 * Shows MineOnLineBean entries as rows with a title and a circular image, and opens WebActivity on
 * a product detail page when a row is tapped. onCreateViewHolder inflates the row layout,
 * onBindViewHolder fills it from data at the given position, and ViewHolder caches the three views
 * so that binding does not look them up again.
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
import com.norsaro.beauty.bean.MineOnLineBean
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

class MineOnLineAdapter(
    val context: Context,
    val data: MutableList<MineOnLineBean>
) : RecyclerView.Adapter<MineOnLineAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_mine_online_layout,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = data[position]
        holder.tvTitle.text=info.name
        GlideManager.circular(context,info.image,holder.ivIcon)
        // The listener is set again on every bind, so a recycled row opens the product of the item
        // it currently shows, not the one it showed before.
        holder.llContent.click {
            // The URL is built from productId with type 2, and the same 2 goes out as productType,
            // so WebActivity gets matching values.
            context.startActivity(
                Intent(context, WebActivity::class.java)
                    .putExtra(
                        "url",
                        Common.productDetaisUrl(info.productId,2)
                    )
                    .putExtra("productType", 2)
            )
        }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val llContent = itemView.findViewById<LinearLayout>(R.id.ll_content)
    }


}
