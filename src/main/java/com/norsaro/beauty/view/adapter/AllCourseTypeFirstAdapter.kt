/*
 * Lists the top-level course categories for CourseTypeActivity and keeps the selected one in each
 * bean's isSelect flag. A tap clears the flag on every item and sets it on the tapped one. It then
 * hands that item's children to the activity as the second-level list and redraws all rows, so the
 * background, marker and text colour follow the new choice. The title language comes from the
 * application's local setting.
 */
package com.norsaro.beauty.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseClassifyInfo
import com.norsaro.beauty.utils.ResourcesUtil
import com.norsaro.beauty.view.activity.CourseTypeActivity

class AllCourseTypeFirstAdapter constructor(
    val context: CourseTypeActivity,
    val data: MutableList<CourseClassifyInfo>
) : RecyclerView.Adapter<AllCourseTypeFirstAdapter.ViewHolder>() {

    var mCourseType=0
    fun setCourseType(ourseType: Int) {
        mCourseType = ourseType
    }
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = data[position]
        // Local "zhCN" shows name, "zhTW" shows taiwanName, and any other value falls back to
        // englishName.
        if (MyApplication.getInstance().local=="zhCN") {
            holder.tvTitle.text = bean.name
        } else if (MyApplication.getInstance().local=="zhTW") {
            holder.tvTitle.text =bean?.taiwanName
        }else {
            holder.tvTitle.text= bean.englishName
        }
        // Comparing with true treats a null flag as unselected. Only an explicit true gets the
        // white background, the visible marker and the title colour.
        holder.tvTitle.setBackgroundResource(if (bean.isSelect==true) R.color.white else R.color.txt_f8)
        holder.vvSelect.visibility = if (bean.isSelect==true) View.VISIBLE else View.GONE
        holder.tvTitle.setTextColor(ResourcesUtil.getColor(if (bean.isSelect==true) R.color.title_color else R.color.txt_33))
        holder.tvTitle.setOnClickListener {
            for (item in data) {
                item.isSelect = false
            }
            bean.isSelect = true
            // A category with null or empty children still sends an empty list. This clears the
            // activity's second level instead of leaving the previous category's items on screen.
            if (bean.children.isNullOrEmpty()){
                context.setSecondData( mutableListOf())
            }else{
                context.setSecondData(bean.children as MutableList<CourseClassifyInfo>)
            }

            // A full refresh is needed because the row selected before, wherever it sits, must
            // also lose its highlight.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_all_course_type_first_layout, parent, false)
        return ViewHolder(view)
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val vvSelect = itemView.findViewById<View>(R.id.vv_select)
    }
}
