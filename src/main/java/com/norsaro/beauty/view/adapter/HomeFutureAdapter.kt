/*
 * Lists a header row above one row per Data entry. getItemViewType sends position 0 to HEADER and
 * every other position to ITEM. getItemCount adds one slot for the header, and onBindViewHolder
 * subtracts one to index data. The header shows title, which setTTitle stores; title is read only
 * when the header is bound, so a new title appears after that row is bound again. Tapping an entry
 * row opens WebActivity with the entry's linkUrl as the "url" extra.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.Data
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.DensityUtil
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

class HomeFutureAdapter(val context: Context, val data: List<Data>):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var HEADER=0
        private set
    val ITEM=1
    var title=""
    private var gridManager: GridLayoutManager?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       // viewType comes from getItemViewType, so only position 0 gets the header layout.
       return if (viewType==HEADER){
            HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_online_header_layout,parent,false))
        }else{
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_future_layout,parent,false))
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the header; an empty list gives a count of 1, which shows only the
        // header.
        return data.size +1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == HEADER) {
            holder as HeaderViewHolder
            // The cast holds only while rlTitle sits in a LinearLayout in the header layout; any
            // other parent throws ClassCastException.
            val params= holder.rlTitle.layoutParams as LinearLayout.LayoutParams
            params.rightMargin=DensityUtil.dp2px(context,7f)
            params.leftMargin=DensityUtil.dp2px(context,7f)
            params.topMargin=0
            holder.rlTitle.layoutParams=params
            holder.tvTitle.text=title
        }else{
            holder as ViewHolder
            // Shifted by the header: position 1 reads data[0], and the last position, data.size,
            // reads the last entry.
            val itemVode=data[position-1]
            GlideManager.circular(context, itemVode.image,holder.ivIcon)
            holder.llContent.click {
                context.startActivity(Intent(context, WebActivity::class.java).putExtra("url",itemVode.linkUrl))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position==0){
            HEADER
        }else
            ITEM
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon=itemView.findViewById<ImageView>(R.id.iv_icon)
        val tvTitle=itemView.findViewById<TextView>(R.id.tv_title)
        val llContent=itemView.findViewById<LinearLayout>(R.id.ll_content)
    }
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rlTitle=itemView.findViewById<RelativeLayout>(R.id.rl_title)
        var tvTitle=itemView.findViewById<TextView>(R.id.tv_header_title)
    }
    fun setTTitle(name:String){
        title=name
    }
}
