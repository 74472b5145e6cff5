/*
 * Shows LearnCourseListInfo entries as course rows built from
 * item_home_search_learn_course_layout. Each bind loads a round cover image, with a fallback on
 * error, and sets the name and a formatted price; the price is replaced by a free label when it is
 * missing or not positive. It also picks the course-type text by the app's locale and the corner
 * badge by ext1. Tapping the tag area opens WebActivity on the product's detail page.
 */
package com.norsaro.beauty.view.adapter.home

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.learnCourse.LearnCourseListInfo
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.TextPiceUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

class HomeSearchLearnCourseAdapter(
        val context: Context,
        val dataList: MutableList<LearnCourseListInfo>
) : RecyclerView.Adapter<HomeSearchLearnCourseAdapter.ViewHolder>() {
    /**
     * Caches the row's child views once so binding does not repeat findViewById.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val ivIamge: ImageView = itemView.findViewById(R.id.iv_image)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val ivIamgeTop: ImageView = itemView.findViewById(R.id.iv_image_top)
        val tvMode: TextView = itemView.findViewById(R.id.tv_mode)
        val clTags: ConstraintLayout = itemView.findViewById(R.id.cl_tags)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate : View = LayoutInflater.from(context).inflate(R.layout.item_home_search_learn_course_layout,parent,false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info =dataList[position]
        GlideManager.circular(context,info.masterImg, holder.ivIamge, R.mipmap.icon_img_error);
        holder.tvName.text = info.name1

        // A null code is passed as an empty string so the formatter always gets text.
        holder.tvPrice.text = TextPiceUtils.changTVsize(info.code?:"", info.mallPcPriceConvert)

        if(info.mallPcPriceConvert.isNullOrBlank()||info.mallPcPriceConvert.toDouble()<=0){
            holder.tvPrice.text = context.getString(R.string.free_of_charge)
        }
        /**
         * 显示课程类型
         */
        holder.tvMode.text = when (MyApplication.getInstance().getLocal()) {
            "zhCN" -> {
                // Locale "zhCN" reads classType.
                info.classType
            }
            "zhTW" -> {
                // "zhTW" reads taiwanClassType.
                info.taiwanClassType
            }
            else -> {
                // Any other locale value falls back to englishClassType.
                info.englishClassType
            }
        }

        // Only ext1 equal to "0" selects the second badge; null or any other value selects the
        // first.
        if (info.ext1 != null && info.ext1 == "0") {
            holder.ivIamgeTop.setImageResource(R.mipmap.learn_course_list_top2);
        } else {
            holder.ivIamgeTop.setImageResource(R.mipmap.learn_course_list_top1);
        }
        // The value 2 is passed twice, once inside the detail URL and once as the productType
        // extra.
        click(holder.clTags){
            context.startActivity(
                    Intent(context, WebActivity::class.java)
                            .putExtra("url", Common.productDetaisUrl(info.id, 2))
                            .putExtra("productType", 2))

        }
    }
}
