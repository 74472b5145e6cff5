/*
 * Shows a list of courses in a RecyclerView, with one optional header row always at position 0.
 * Positions 1 to n map to data[position - 1]. getItemViewType picks the holder type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. The flags
 * shadow, showFree and mRecommend are read on every bind, so changing them through setFree or
 * setRecommend shows on rows only when they are bound again. Binding also rewrites each item's
 * apply field in place.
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

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.DistanceUtils
import com.norsaro.beauty.utils.TextPiceUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

//课程适配器
class CourseAdapter(
    val context: Context,
    val data: MutableList<CourseInfo>,
    var shadow: Boolean = true,//是否显示阴影
    var showFree: Boolean = false,//是否显示免费策略
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only position 0 gets HEADER; every other position gets ITEM.
     */
    val HEADER = 0
    val ITEM = 1

    //推荐商品标题
    var mRecommend = false

    /**
     * The header uses the empty-search layout and every other row uses the course item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER) {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.include_search_emtry_product, parent, false)
            HeaderViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_home_layout, parent, false)
            ViewHolder(view)
        }

    }

    override fun getItemCount(): Int {
        // Adds one row for the header, so an empty data list still gives a count of 1.
        return data.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM){
            // With shadow on, the shadow background replaces the bottom divider. With shadow off,
            // the background is white and the divider is shown.
            if (shadow){
                (holder as ViewHolder).llContent.setBackgroundResource(R.mipmap.bg_shadow_r5)
                holder.vvBottom.visibility = View.GONE
            } else {
                (holder as ViewHolder).llContent.setBackgroundResource(R.color.white)
                holder.vvBottom.visibility = View.VISIBLE
            }
            // The header takes position 0, so position 3 shows data[2].
            val info = data[position - 1]
            GlideManager.circular(context, info.masterImg, holder.ivIcon)
            holder.tvTitle.text = "            " + info.name1
            // Writes back into the item, so later binds see the reduced value. A blank value
            // becomes "". A bracketed list keeps only its first entry with quotes removed, so
            // ["a","b"] becomes a.
            if (info.apply.isNullOrBlank()) {
                info.apply = ""
            } else if (info.apply!!.contains("[")) {
                val apply = info.apply!!.replace("[", "").replace("]", "").replace("\"", "").split(",")
                if (apply.isNotEmpty()) info.apply = apply[0]
            }
            // When a class size is present, it replaces apply in this view.
            if (info.peopleNum.isNullOrBlank()) {
                holder.tvSpecification.text = info.apply
            } else {//有开班人数的情况下
                holder.tvSpecification.text =
                    info.peopleNum + context.getString(R.string.people_class)
            }

            // sellerNature 2 shows the organization label. Any other value, including null, shows
            // the personal label.
            holder.tvTags.text = if (info.sellerNature == 2) {
                context.getString(R.string.organization)
            } else {
                context.getString(R.string.personage)
            }
            // The trial badge needs both showFree and an isFree value exactly equal to "是".
            if (showFree && !info.isFree.isNullOrBlank() && info.isFree == "是"){
                holder.tvAudition.visibility = View.VISIBLE
            } else holder.tvAudition.visibility = View.GONE

            //如果未选择地址，不显示距离
            holder.tvAddress.text = (info.district ?: "") + "  " +
                    if (MyApplication.lat == "0" || MyApplication.lat == "0.0") {
                        ""
                    } else DistanceUtils.mToKm(info.distance)
            // The address text joins the district and the distance. The distance is left out while
            // MyApplication.lat reads "0" or "0.0". The whole location row is hidden when district
            // is blank.
            holder.llLocation.visibility = if (info.district.isNullOrBlank() || holder.tvAddress.text.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // A blank price, or one that parses to 0 or less (for example "0.00"), shows the free
            // text at 15sp. Any other price goes through TextPiceUtils at 17sp.
            if (info.mallPcPriceConvert.isNullOrBlank() || info.mallPcPriceConvert!!.toDouble() <= 0) {
                holder.tvPrice.text = context.getString(R.string.free_of_charge)
                holder.tvPrice.textSize = 15f
            } else {
                holder.tvPrice.text =
                    TextPiceUtils.changTVsize(info.code ?: "", info.mallPcPriceConvert)
                holder.tvPrice.textSize = 17f
            }
            // Opens WebActivity with the detail URL from Common.productDetaisUrl for this id and
            // type 2, and passes productType 2 as an extra.
            holder.llContent.click {
                context.startActivity(
                    Intent(context, WebActivity::class.java)
                        .putExtra(
                            "url",
                            Common.productDetaisUrl(
                                info.id,
                                2
                            )
                        )
                        .putExtra("productType", 2)
                )
            }
        }else{
            // When mRecommend is off, the header is set to GONE and sized 0 by 0, so it takes no
            // space. When on, it is full width and wraps its content.
            val layoutParams =
                (holder as HeaderViewHolder).llSearchEmtry.layoutParams as RecyclerView.LayoutParams
            if (mRecommend) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                holder.llSearchEmtry.visibility = View.VISIBLE
            } else {
                holder.llSearchEmtry.visibility = View.GONE
                layoutParams.height = 0
                layoutParams.width = 0

            }
            // Assigns the params back so the new size is applied to the view.
            holder.llSearchEmtry.layoutParams = layoutParams
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) HEADER else ITEM
    }

    /**
     * Holds the header container that onBindViewHolder shows or collapses.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llSearchEmtry: LinearLayout = itemView.findViewById(R.id.ll_search_emtry)
    }

    /**
     * Looks up every item view once, when the holder is created, for reuse on each bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llContent: LinearLayout = itemView.findViewById(R.id.ll_content)//内容
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)//icon
        val tvTags: TextView = itemView.findViewById(R.id.tv_tags)//标签
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)//名称
        val tvSpecification: TextView = itemView.findViewById(R.id.tv_specification)//规格或开班人数
        val tvAddress: TextView = itemView.findViewById(R.id.tv_address)//地址
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)//价格
        val tvAudition: TextView = itemView.findViewById(R.id.tv_audition)//是否可以试听
        val vvBottom: View = itemView.findViewById(R.id.vv_bottom)//条目底部分割线
        val llLocation: LinearLayout = itemView.findViewById(R.id.ll_location)//地址的布局
    }

    /**
     * 设置推荐商品
     */
    fun setRecommend(recommend: Boolean) {
        // Stores the flag only; the header changes when position 0 is bound again.
        this.mRecommend = recommend
    }

    /**
     * 设置免费策略显示
     */
    fun setFree(showFree: Boolean) {
        // Stores the flag only; trial badges change as item rows are bound again.
        this.showFree = showFree
    }
}
