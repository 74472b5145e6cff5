/*
 * Shows a list of spaces in a RecyclerView, with one header row at position 0 that is visible only
 * in recommend mode, followed by one row per CourseInfo. Each item row shows the image, title,
 * district and distance, area, capacity and a price picked by timeType. Tapping a row opens
 * WebActivity with a detail URL. setRecommend and setSelectTime only store values, and those
 * values are read when rows are bound or tapped.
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

import com.alibaba.fastjson.JSON
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.bean.SpaceTimeStorageBean
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.DistanceUtils
import com.norsaro.beauty.utils.TextPiceUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

class SpaceAdapter(
        val context: Context,
        val data: List<CourseInfo>, var shadow: Boolean = true,
        val timeType: Int = -1
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type constants: getItemViewType returns HEADER only for position 0 and ITEM for every
     * other position.
     */
    val ITEM = 1
    val HEADER = 0
    var mRecommend = false
    /**
     * Empty until setSelectTime is called. Tapped rows then pass this empty string as the
     * spaceTimeScreen extra.
     */
    var adapterTimeScreen: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER) {
            val view = LayoutInflater.from(context).inflate(R.layout.include_search_emtry_product, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_space_item_layout, parent, false)
            ViewHolder(view)
        }
    }

    /**
     * Adds one slot for the header, so an empty data list still yields one row.
     */
    override fun getItemCount(): Int = data.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM -> {
                val viewholder = holder as ViewHolder
                if (shadow) {
                    viewholder.llSpaceContent.setBackgroundResource(R.mipmap.bg_shadow_r5)
                } else
                    viewholder.llSpaceContent.setBackgroundResource(R.color.white)
                // The header takes position 0, so adapter position 1 maps to data[0].
                val courseInfo = data[position - 1]

                GlideManager.circular(context, if (courseInfo.masterImg.isNullOrBlank()) "" else
                    courseInfo.masterImg, viewholder.ivIcon)

                viewholder.tvTitle.text = courseInfo.name1

                // A null district becomes "". The distance is added only when MyApplication.lat is
                // not the string "0" or "0.0". Because this is a string comparison, a value such
                // as "0.00" still shows the distance.
                viewholder.tvAddress.text = "${if (courseInfo.district == null) "" else courseInfo.district}" + "  " +
                        (if (MyApplication.lat == "0" || MyApplication.lat == "0.0") "" else {
                            DistanceUtils.mToKm(courseInfo.distance)
                        })

                viewholder.tvArea.text = if (courseInfo.classroomArea.isNullOrEmpty()) "" else {
                    "${courseInfo.classroomArea}㎡"
                }

                viewholder.tvPeopleNum.text = if (courseInfo.maximumCapacity.isNullOrBlank()) "" else {
                    "容纳${courseInfo.maximumCapacity}人"
                }

                val pice: String?
                val priceUnit: String?
                if (timeType == -1) {
                    if (!courseInfo.hourPrice.isNullOrBlank() && courseInfo.hourPrice.toDouble() > 0) {
                        pice = courseInfo.hourPrice
                        priceUnit = context.getString(R.string.hour)
                    } else if (!courseInfo.dayPrice.isNullOrBlank() && courseInfo.dayPrice.toDouble() > 0) {
                        pice = courseInfo.dayPrice
                        priceUnit = context.getString(R.string.day)
                    } else {
                        pice = context.getString(R.string.free_of_charge)
                        priceUnit = ""
                        // Clearing code changes the shared CourseInfo in data, so later binds of
                        // this item also see an empty code.
                        courseInfo.code = ""
                    }
                } else if (timeType != 0 && !courseInfo.hourPrice.isNullOrBlank()) {
                    // Hourly pricing: a zero hour price means free, the day price is not consulted
                    if (courseInfo.hourPrice.toDouble() != 0.0) {
                        pice = courseInfo.hourPrice
                        priceUnit = context.getString(R.string.hour)
                    } else {
                        pice = context.getString(R.string.free_of_charge)
                        courseInfo.code = ""
                        priceUnit = ""
                    }
                } else if (courseInfo.dayPrice.isNullOrBlank() || courseInfo.dayPrice.toDouble() == 0.0) {
                    pice = context.getString(R.string.free_of_charge)
                    courseInfo.code = ""
                    priceUnit = ""
                } else {
                    pice = courseInfo.dayPrice
                    priceUnit = context.getString(R.string.day)
                }

                // When code is empty, only the bare price or free text is shown. Otherwise code,
                // price and unit are passed to TextPiceUtils.changSpaceTVsize.
                if (courseInfo.code.isNullOrEmpty()) {
                    viewholder.tvPrice.text = if (pice.isNullOrBlank()) "" else {
                        pice
                    }
                } else {
                    viewholder.tvPrice.text = if (pice.isNullOrBlank()) "" else {
                        TextPiceUtils.changSpaceTVsize(courseInfo.code ?: "", pice, priceUnit)
                    }
                }

                // mRecommend is read at tap time, not at bind time. Recommend mode uses
                // productDetaisUrl. Otherwise searchSpaceDetaisUrl is used, with timeType and the
                // stored time-screen JSON added.
                holder.llSpaceContent.click {
                    context.startActivity(if (mRecommend)
                        Intent(context, WebActivity::class.java)
                                .putExtra("url", Common.productDetaisUrl(courseInfo.id
                                        , 1))
                                .putExtra("productType", 1)
                    else
                        Intent(context, WebActivity::class.java)
                                .putExtra("url", Common.searchSpaceDetaisUrl(courseInfo.id, 1, timeType))
                                .putExtra("productType", 1)
                                .putExtra("spaceTimeScreen", adapterTimeScreen))
                }
            }
            HEADER -> {
                val headerViewHolder = holder as HeaderViewHolder
                // The cast needs the view's params to be RecyclerView.LayoutParams. Outside
                // recommend mode the header is both GONE and sized 0×0, so it takes no space.
                // Reassigning the params at the end applies the changed size.
                val layoutParams = headerViewHolder.llSearchEmtry.layoutParams as RecyclerView.LayoutParams
                if (mRecommend) {
                    layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
                    layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT
                    headerViewHolder.llSearchEmtry.visibility = View.VISIBLE
                } else {
                    headerViewHolder.llSearchEmtry.visibility = View.GONE
                    layoutParams.height = 0
                    layoutParams.width = 0
                }

                headerViewHolder.llSearchEmtry.layoutParams = layoutParams
            }
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llSearchEmtry: LinearLayout = itemView.findViewById(R.id.ll_search_emtry)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            HEADER
        } else {
            ITEM
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llSpaceContent: LinearLayout = itemView.findViewById(R.id.ll_space_content)
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvAddress: TextView = itemView.findViewById(R.id.tv_address)
        val tvArea: TextView = itemView.findViewById(R.id.tv_area)
        val tvPeopleNum: TextView = itemView.findViewById(R.id.tv_people_num)
        var tvPrice: TextView = itemView.findViewById(R.id.tv_price)
    }

    /**
     * Only stores the flag. Rows that are already bound keep their look until they are bound
     * again.
     */
    fun setRecommend(recommend: Boolean) {
        mRecommend = recommend
    }

    fun setSelectTime(timeSelect: SpaceTimeStorageBean) {
        // Serialises the selection with fastjson. The resulting string is sent as the
        // spaceTimeScreen extra on later taps.
        adapterTimeScreen = JSON.toJSONString(timeSelect)
    }

}
