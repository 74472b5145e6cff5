/*
 * Lists one product row per Data entry, with no header row: onCreateViewHolder always inflates
 * ViewHolder, and getItemCount is data.size. Each bind fills the name, circular image and
 * actualSales from product, and the day and time from the first productCatalogs entry. Tapping a
 * row opens WebActivity on the URL Common.productDetaisUrl builds from the product id and 2.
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

class HomeLiveAdapter(val context: Context, val data: List<Data>):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var HEADER=0
        private set
    val ITEM=1
    var title=""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_course_layout,parent,false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData=data[position]
        holder as ViewHolder
        // A null product, or a null or empty name1, shows an empty title.
        holder.tvTitle.text= if (itemData.product?.name1.isNullOrEmpty()) "" else itemData.product?.name1
        val masterImg=itemData.product?.masterImg
        // A null or blank masterImg is passed to GlideManager.circular as an empty string.
        GlideManager.circular(context,if (masterImg.isNullOrBlank()) "" else masterImg,holder.ivIcon)
        // With no product or no actualSales, the count shows "0".
        holder.tvPeopleCount.text= itemData.product?.actualSales ?: "0"
        // Only the first catalog entry sets the day and time. A null or empty list shows "-" in
        // tvDay and tvTime.
        holder.tvDay.text="-"
        holder.tvTime.text="-"
        itemData.productCatalogs?.apply {
            if (isNotEmpty()){
                // This itemData shadows the outer one: inside this block it is the first catalog
                // entry.
                val itemData=this[0]
                // Any blank day, startTime or endTime leaves both fields at "-".
                if (itemData.day.isNullOrBlank() || itemData.startTime.isNullOrBlank()){
                    holder.tvDay.text="-"
                    holder.tvTime.text="-"
                }else if (itemData.endTime.isNullOrBlank()){
                    holder.tvDay.text="-"
                    holder.tvTime.text="-"
                }else{
                    // tvDay shows the text before the first space; with no space, day[0] is the
                    // whole string.
                    val day=itemData.day.split(" ")
                    // Keeps the first five characters, e.g. "09:30:00" becomes "09:30"; a value of
                    // four characters or fewer gives "-".
                    val startTime=if (itemData.startTime.length>4) itemData.startTime.substring(0,5) else "-"
                    var endTime="-"
                    // For example, "11:00:00" gives "-11:00", so tvTime reads "09:30-11:00"; an
                    // endTime of four characters or fewer leaves "-", which gives "09:30-".
                    if (itemData.endTime.length>4) {
                        endTime=itemData.endTime.substring(0,5)
                        endTime="-$endTime"
                    }
                    holder.tvDay.text= "${day[0]}"
                    holder.tvTime.text="$startTime$endTime"
                }
            }
        }
        holder.llContent.click {
            // With a null product, the tap does nothing.
            if (itemData.product!=null)
                context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", Common.productDetaisUrl(itemData.product.id,2)))
        }
    }
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle=itemView.findViewById<TextView>(R.id.tv_header_title)
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDay=itemView.findViewById<TextView>(R.id.tv_day)
        val tvTime=itemView.findViewById<TextView>(R.id.tv_time)
        val tvPeopleCount=itemView.findViewById<TextView>(R.id.tv_people)
        val tvTitle=itemView.findViewById<TextView>(R.id.tv_title)
        val ivIcon=itemView.findViewById<ImageView>(R.id.iv_icon)
        val llContent=itemView.findViewById<LinearLayout>(R.id.ll_content)
    }
    fun setTTitle(name:String){
        title=name
    }
}
