/*
 * Shows one level (grade 1, 2 or 3) of a course-category tree inside a CourseTypePopupWindow, with
 * each category's localized name and a highlight on the selected row. When mPath is not empty,
 * binding a row whose id matches this level's entry in the path marks it selected and passes it to
 * toSelectItem with select = false, which restores an earlier choice. Clicking a row clears the
 * path, deselects its siblings, selects the row and calls toSelectItem, which either hands the
 * next level to the popup or reports the final choice through setSelectId. Selection is stored in
 * isSelect on the CourseClassifyInfo objects themselves, so it survives rebinds.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseClassifyInfo
import com.norsaro.beauty.customView.CourseTypePopupWindow
import com.norsaro.beauty.utils.ResourcesUtil

/**
 * grade picks which mPath entry this list matches: grade 1 compares against mPath[0], grade 2
 * against mPath[1], grade 3 against mPath[2].
 */
class CourseTypePopFirstAdapter(
    val context: Context,
    val data: List<CourseClassifyInfo>,
    val grade: Int,
    val pop: CourseTypePopupWindow,
    var mPath: ArrayList<String>
) : RecyclerView.Adapter<CourseTypePopFirstAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.item_course_type_pop_first_layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = data[position]
        // This restore check runs on every bind while mPath is not empty; e.g. mPath = ["a", "b"]
        // with grade 2 matches the row whose id is "b", and the size checks keep a shorter path
        // from indexing out of range.
        if (mPath.isNotEmpty()) {
            when (grade) {
                1 -> {
                    if (mPath.isNotEmpty() && mPath[0] == info.id) {
                        toSelectItem(info, false)
                        info.isSelect = true
                    }
                }
                2 -> {
                    if (mPath.size > 1 && mPath[1] == info.id) {
                        toSelectItem(info, false)
                        info.isSelect = true
                    }
                }
                3 -> {
                    if (mPath.size > 2 && mPath[2] == info.id) {
                        toSelectItem(info, false)
                        info.isSelect = true
                    }
                }
            }
        }
        // The label follows the app locale: "zhCN" uses name, "zhTW" uses taiwanName, and any
        // other value uses englishName.
        if (MyApplication.getInstance().local == "zhCN") {
            holder.tvTitle.text = info.name
        } else if (MyApplication.getInstance().local == "zhTW") {
            holder.tvTitle.text = info.taiwanName
        } else {
            holder.tvTitle.text = info.englishName
        }

        // isSelect is nullable, and only true counts as selected, so null and false both get the
        // txt_33 colour.
        holder.tvTitle.setTextColor(
            ResourcesUtil.getColor(
                if (info.isSelect == true) R.color.title_red
                else R.color.txt_33
            )
        )

        // Each level has its own colours: in grade 1 the selected row is txt_f8 and the others
        // white, in grade 2 the selected row is bg_f0 and the others txt_f8, and grade 3 is always
        // bg_f0.
        when (grade) {
            1 -> {
                holder.tvTitle.setBackgroundResource(
                    if (info.isSelect != true) R.color.white
                    else R.color.txt_f8
                )
            }
            2 -> {
                holder.tvTitle.setBackgroundResource(
                    if (info.isSelect == true) R.color.bg_f0
                    else R.color.txt_f8
                )
            }
            3 -> {
                holder.tvTitle.setBackgroundResource(
                    R.color.bg_f0
                )
            }
        }

        // The path is emptied first so the restore block above is skipped on the
        // notifyDataSetChanged rebind, and clearing every sibling leaves only the clicked row
        // highlighted.
        holder.tvTitle.setOnClickListener {
            mPath = ArrayList()
            data.forEach {
                it.isSelect = false
            }
            info.isSelect = true
            toSelectItem(data[position])
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
    }

    /**
     * Empties the restore path, so later binds highlight rows only from their isSelect flags.
     */
    fun clearMath() {
        mPath = ArrayList()
    }

    /**
     * select = false, used during restore, blocks only the leaf-row calls that set an empty next
     * level and commit an id; hideThirt is passed on only when a grade 1 row has children.
     */
    private fun toSelectItem(
        courseClassifyInfo: CourseClassifyInfo,
        select: Boolean = true,
        hideThirt: Boolean = true
    ) {
        when (grade) {
            1 -> {
                // Grade 1: a category with children opens the second level with them, while a
                // leaf, when select is true, opens an empty second level and commits its own id.
                if (!courseClassifyInfo.children.isNullOrEmpty()) {
                    pop.setSecondData(
                        courseClassifyInfo.id,
                        courseClassifyInfo.name,
                        courseClassifyInfo.taiwanName,
                        courseClassifyInfo.englishName,
                        courseClassifyInfo.children,
                        hideThirt
                    )
                } else {
                    if (select) {
                        pop.setSecondData(
                            courseClassifyInfo.id,
                            courseClassifyInfo.name,
                            courseClassifyInfo.taiwanName,
                            courseClassifyInfo.englishName,
                            ArrayList()
                        )
                        pop.setSelectId(
                            courseClassifyInfo.name,
                            courseClassifyInfo.taiwanName,
                            courseClassifyInfo.englishName,
                            courseClassifyInfo.id
                        )
                    }
                }
            }
            2 -> {
                // Grade 2 has the same split, except that a leaf whose name equals R.string.all
                // commits its pid and shows that string in all three languages.
                if (!courseClassifyInfo.children.isNullOrEmpty()) {
                    pop.setThirdyData(
                        courseClassifyInfo.path,
                        courseClassifyInfo.id,
                        courseClassifyInfo.name,
                        courseClassifyInfo.taiwanName,
                        courseClassifyInfo.englishName,
                        courseClassifyInfo.children
                    )
                } else {
                    if (select) {
                        pop.setThirdyData(
                            courseClassifyInfo.path,
                            courseClassifyInfo.id,
                            courseClassifyInfo.name,
                            courseClassifyInfo.taiwanName,
                            courseClassifyInfo.englishName,
                            ArrayList()
                        )
                        if (courseClassifyInfo.name == context.getString(R.string.all)) {
                            pop.setSelectId(
                                context.getString(R.string.all),
                                context.getString(R.string.all),
                                context.getString(R.string.all),
                                courseClassifyInfo.pid
                            )
                        } else {
                            pop.setSelectId(
                                courseClassifyInfo.name,
                                courseClassifyInfo.taiwanName,
                                courseClassifyInfo.englishName,
                                courseClassifyInfo.id
                            )
                        }
                    }
                }
            }
            3 -> {
                // Grade 3 opens no further level, and an "all" row commits its parent's names and
                // pid even during restore, because this check comes before the select test.
                if (courseClassifyInfo.name == context.getString(R.string.all)) {
                    pop.setSelectId(
                        courseClassifyInfo.parentName,
                        courseClassifyInfo.parentTwName,
                        courseClassifyInfo.parentEnName,
                        courseClassifyInfo.pid
                    )
                } else {
                    if (select) {
                        pop.setSelectId(
                            courseClassifyInfo.name,
                            courseClassifyInfo.taiwanName,
                            courseClassifyInfo.englishName,
                            courseClassifyInfo.id
                        )
                    }
                }
            }
        }
    }
}
