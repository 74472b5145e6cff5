/*
 * Shows planner categories as a single-select row of text tabs and forwards the chosen index to
 * the presenter. The selection lives in each PlannerTypeInfo's isSelect flag, which the click
 * handler rewrites in place on the shared list before the whole list is rebound.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.PlannerTypeInfo
import com.norsaro.beauty.contract.PlannerListContract
import com.norsaro.beauty.utils.ResourcesUtil

/**
 * 描述：规划师分类
 */
class PlannerTypeAdapter(val context: Context, val dataList: List<PlannerTypeInfo>, val mPresenter: PlannerListContract.Presenter) : RecyclerView.Adapter<PlannerTypeAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_planner_type_item_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]

        // Known category names from the data map to string resources; any other name is shown
        // unchanged.
        holder.tvPlannerType.text = when (item.name) {

            "职场小白" -> context.getString(R.string.new_graduate)

            "职场精英" -> context.getString(R.string.office_elite)

            "再就业" -> context.getString(R.string.re_employment)

            "失业" -> context.getString(R.string.unemployed)

            "转行创业" -> context.getString(R.string.entrepreneur)

            "退休规划" -> context.getString(R.string.retired)

            "大学生" -> context.getString(R.string.college)

            "初中/高中生" -> context.getString(R.string.high_school)
            else -> item.name
        }

        holder.tvPlannerType.setTextColor(ResourcesUtil.getColor(if (item.isSelect) R.color.title_color else R.color.txt_33))

        // Clearing every flag before setting this one leaves exactly one item selected. The flags
        // must change before notifyDataSetChanged so the rebind recolors the rows from the new
        // state. For example, tapping index 2 while 0 is selected clears 0, selects 2 and calls
        // vpScrolltoPosition(2).
        holder.tvPlannerType.setOnClickListener {
            dataList.forEach {
                it.isSelect = false
            }
            item.isSelect = true
            mPresenter.vpScrolltoPosition(position)
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPlannerType: TextView = itemView.findViewById(R.id.tv_planner_type)
    }
}
