/*
 * Shows a row of course category tabs, each labelled in the app's current locale, with the
 * selected tab drawn differently. Selection state lives in the isSelect flag of the HomeTypeInfo
 * items in data, so whoever owns that list shares it. Tapping a tab clears isSelect on every item,
 * marks the tapped one, asks the presenter to scroll to that position, and then rebinds every row.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HomeTypeInfo
import com.norsaro.beauty.contract.OnlineCourseContract
import com.norsaro.beauty.utils.ResourcesUtil

class OnLineCourseTypeAdapter(
    val context: Context,
    val data: MutableList<HomeTypeInfo>,
    val mPresenter: OnlineCourseContract.Presenter
) : RecyclerView.Adapter<OnLineCourseTypeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_online_course_type_layout,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = data[position]
        holder.tvTags.text = info.name

        // The label field is picked by MyApplication's local value: "zhCN" uses name, "zhTW" uses
        // taiwanName, and any other value uses englishName.
        if (MyApplication.getInstance().local == "zhCN"){
            holder.tvTags.text = info.name
        }else if (MyApplication.getInstance().local == "zhTW"){
            holder.tvTags.text = info.taiwanName
        }else{
            holder.tvTags.text = info.englishName
        }



        // isSelect is nullable, so only true counts as selected; both null and false get txt_33.
        holder.tvTags.setTextColor(
            ResourcesUtil.getColor(
                if (info.isSelect == true) {
                    R.color.title_red
                } else {
                    R.color.txt_33
                }
            )
        )

        // Only position 0 has the badge. It is VISIBLE when selected and INVISIBLE when not, which
        // keeps its space. Other rows use GONE, so the badge takes no room there.
        holder.ivtuijian.visibility = if (position == 0 && info.isSelect == true) {
            View.VISIBLE
        } else if (position == 0) {
            View.INVISIBLE
        } else {
            View.GONE
        }

        // Disabling the selected row means tapping the current tab again does nothing.
        holder.rlContent.isEnabled = info.isSelect != true

        holder.vvtags.visibility = if (info.isSelect != true) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Example: with three items and the second selected, tapping the first sets all three to
        // false and item 0 to true, then calls vpScrolltoPosition(0). The position used is the one
        // captured when the row was bound.
        holder.rlContent.setOnClickListener {
            data.forEach {
                it.isSelect = false
            }
            info.isSelect = true
            mPresenter.vpScrolltoPosition(position)
            // A full refresh is used because the previously selected row, wherever it is, must
            // also be redrawn.
            notifyDataSetChanged()
        }

    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTags = itemView.findViewById<TextView>(R.id.tv_tags)
        val vvtags = itemView.findViewById<View>(R.id.vv_tags)
        val ivtuijian = itemView.findViewById<ImageView>(R.id.iv_tuijian)
        val rlContent = itemView.findViewById<RelativeLayout>(R.id.rl_content)

    }


}
