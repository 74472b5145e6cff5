/*
 * Shows the second-level course categories, each as a title above a nested three-column grid of
 * its own children built with AllCourseTypeThirdlyAdapter. Titles use the same local-setting
 * choice as the first level. The course type set through setCourseType is handed to each nested
 * adapter when its row is bound. It must therefore be set before rows are bound or rebound to take
 * effect.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseClassifyInfo

class AllCourseTypeSecondAdapter constructor(
    val context: Context,
    val data: MutableList<CourseClassifyInfo>
) : RecyclerView.Adapter<AllCourseTypeSecondAdapter.ViewHolder>() {
    var mCourseType=0
    fun setCourseType(ourseType: Int) {
        mCourseType = ourseType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_all_course_type_second_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = data[position]
        if (MyApplication.getInstance().local=="zhCN") {
            holder.tvTitle.text = bean.name
        } else if (MyApplication.getInstance().local=="zhTW") {
            holder.tvTitle.text = bean.taiwanName
        }else {
            holder.tvTitle.text= bean.englishName
        }
        // A new GridLayoutManager is attached on every bind, and a new nested adapter whenever
        // there are children. A recycled holder with children therefore never shows the previous
        // row's grid.
        holder.rlThirdly.layoutManager = GridLayoutManager(context, 3)
        if (!bean.children.isNullOrEmpty()){
            holder.rlThirdly.visibility = View.VISIBLE
            holder.rlThirdly.adapter =
                AllCourseTypeThirdlyAdapter(context, bean.children as MutableList<CourseClassifyInfo>,mCourseType)
        }else{
            // A row without children only hides its grid, so no nested adapter is built for it.
            holder.rlThirdly.visibility = View.GONE
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val rlThirdly = itemView.findViewById<RecyclerView>(R.id.rl_thirdly)
    }
}
