/*
 * Lists courses below one header row, so adapter position p shows data[p - 1]. getItemViewType
 * returns HEADER for position 0 and ITEM for all others, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder either fills a course card or sizes the header. Whether the header
 * shows follows mRecommend, which setRecommend changes. The shadow flag switches cards between a
 * shadowed background and a flat white one with a bottom divider.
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
import com.norsaro.beauty.utils.ResourcesUtil
import com.norsaro.beauty.utils.TextPiceUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

class OnlineCourseAdapter(
    val context: Context,
    val data: MutableList<CourseInfo>,
    var shadow: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * HEADER is 0 because getItemViewType returns it for position 0; ITEM is used for every other
     * position.
     */
    var HEADER = 0
        private set
    val ITEM = 1

    /**
     * This flag is read only when the header row binds.
     */
    var mRecommend: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == HEADER) {
            return HeaderViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.include_search_emtry_product,
                    parent,
                    false
                )
            )
        } else {
            return ViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_on_line_course_layout,
                    parent,
                    false
                )
            )
        }
    }

    // one extra row for the header at position 0
    override fun getItemCount(): Int =
        data.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (getItemViewType(position) == ITEM) {

            // The cast holds because every ITEM view type is created as ViewHolder in
            // onCreateViewHolder.
            if (shadow) {
                (holder as ViewHolder).llContent.setBackgroundResource(R.mipmap.bg_shadow_r5)
                holder.vvBottom.visibility = View.GONE
            } else {
                (holder as ViewHolder).llContent.setBackgroundResource(R.color.white)
                holder.vvBottom.visibility = View.VISIBLE
            }

            // Subtracting 1 skips the header. For example, with 3 courses getItemCount is 4, and
            // position 3 reads data[2].
            val info = data.get(position - 1)
            holder.tvTags.text = info.classType
            // When classType equals the compared literal, the card gets the live label with a red
            // outline and red text. Any other value, including null, gets the video label with a
            // grey outline.
            if (info.classType.equals("直播")) {
                holder.tvTags.text =context.getString(R.string.txt_live)
                holder.tvTags.setBackgroundResource(R.drawable.bg_r5_title_red_line)
                holder.tvTags.setTextColor(ResourcesUtil.getColor(R.color.title_red))

            } else {
                holder.tvTags.text =context.getString(R.string.video)
                holder.tvTags.setBackgroundResource(R.drawable.bg_r5_line_b4)
                holder.tvTags.setTextColor(ResourcesUtil.getColor(R.color.txt_33))
            }
            GlideManager.circular(context, info.masterImg, holder.ivIcon)
            holder.tvTitle.text = "${info.name1}"


            if (info.mallPcPriceConvert.isNullOrBlank() || info.mallPcPriceConvert.toDouble() <= 0) {
                holder.tvPrice.text = context.getString(R.string.free_of_charge)
                holder.tvPrice.textSize = 15f
            } else {
                holder.tvPrice.text = TextPiceUtils
                    .changTVsize(info.code ?: "", info.mallPcPriceConvert)
                holder.tvPrice.textSize = 17f
            }


            // The listener is replaced on each bind. The URL uses info.id with type 2, and the
            // same productType 2 is passed to WebActivity.
            holder.llContent.click {               //点击事件
               context.startActivity (
                    Intent(context, WebActivity::class.java)
                         .putExtra(
                            "url",
                            Common.productDetaisUrl(info.id,2)
                        )
                        .putExtra("productType", 2)
                )
            }
        } else {

            // the header is only shown (and sized) when recommendations are on
            val params = (holder as HeaderViewHolder).llSearchEmtry.layoutParams as RecyclerView.LayoutParams
            if (mRecommend) {
                // -2 and -1 are the values of WRAP_CONTENT and MATCH_PARENT, so the header wraps
                // its height and fills the width.
                params.height = -2
                params.width = -1
                holder.llSearchEmtry.visibility = View.VISIBLE
            } else {
                // When recommendations are off, setting GONE together with a zero size leaves the
                // header row taking no space in the list.
                holder.llSearchEmtry.visibility = View.GONE
                params.height = 0
                params.width = 0
            }
            // Assigning layoutParams back makes the view request a new layout, so the changed size
            // takes effect.
            holder.llSearchEmtry.layoutParams = params

        }
    }

    /**
     * This only stores the flag and does not notify the adapter. A header already on screen
     * changes only after it is rebound, for example after notifyItemChanged(0) or
     * notifyDataSetChanged.
     */
    fun setRecommend(recommend: Boolean) {
        mRecommend = recommend
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            HEADER
        } else {
            ITEM
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTags = itemView.findViewById<TextView>(R.id.tv_tags)
        val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val tvPrice = itemView.findViewById<TextView>(R.id.tv_price)
        val llContent = itemView.findViewById<LinearLayout>(R.id.ll_content)
        val vvBottom = itemView.findViewById<View>(R.id.vv_bottom)
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llSearchEmtry = itemView.findViewById<LinearLayout>(R.id.ll_search_emtry)
    }


}
