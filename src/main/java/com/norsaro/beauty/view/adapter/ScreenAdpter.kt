/*
 * Shows filter groups as rows of a title plus a tag flow of options, keeping selection in each
 * option's isSelect flag so rebinding restores it. Tapping a tag unflags the rest of its group and
 * flags that one. clearSelect resets all flags and rebinds; getSelectData reads the flags back as
 * a key-to-value map.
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
import com.norsaro.beauty.bean.CourseScreenInfo
import com.norsaro.beauty.bean.CourseScreenSecondInfo
import com.norsaro.beauty.customView.ScreenPopupWindow
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class ScreenAdpter(val context: Context, val dataList: List<CourseScreenInfo>, val screenPopupWindow: ScreenPopupWindow) : RecyclerView.Adapter<ScreenAdpter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_screen_item_layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {

        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = dataList[position]
        // The title uses name for "zhCN", twName for "zhTW" and enName for any other value of
        // local.
        if (MyApplication.getInstance().local == "zhCN") {
            holder.tvTitle.text = info.name
        } else if (MyApplication.getInstance().local == "zhTW") {
            holder.tvTitle.text = info.twName
        } else {
            holder.tvTitle.text = info.enName
        }
        // A fresh TagAdapter is made on every bind and captures this row's group, so its callbacks
        // always write into the group now shown.
        val flowAdapter = object : TagAdapter<CourseScreenSecondInfo>(info.data) {
            override fun onSelected(position: Int, view: View?) {
                super.onSelected(position, view)
                // Every flag in the group is cleared first, so tapping a second tag unflags the
                // first one in the data.
                for (x in info.data) {
                    x.isSelect = false
                }
                info.data[position].isSelect = true


            }

            override fun unSelected(position: Int, view: View?) {
                super.unSelected(position, view)
                info.data[position].isSelect = false
            }


            override fun getView(parent: FlowLayout?, position: Int, info: CourseScreenSecondInfo): View {
                // Here info is the option, shadowing the outer group variable.
                val view = LayoutInflater.from(context).inflate(R.layout.tv, holder.tf_layout, false) as TextView

                view.setBackgroundResource(R.drawable.tag_bg)
                if (MyApplication.getInstance().local == "zhCN") {
                    view.text = info.name
                } else if (MyApplication.getInstance().local == "zhTW") {
                    view.text = info.twName
                } else {
                    view.text = info.enName
                }
                return view
            }

        }

        val size = info.data.size

        // Flags are turned into preselected positions before the adapter is assigned; only a flag
        // equal to true counts.
        for (i in 0 until size) {

            if (info.data[i].isSelect == true) {
                flowAdapter.setSelectedList(i)
            }
        }


        holder.tf_layout.adapter = flowAdapter
    }

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tf_layout: TagFlowLayout = itemView.findViewById(R.id.tf_layout)
    }

    /**清楚所有选中*/
    fun clearSelect() {
        for (info in dataList) {
            for (x in info.data) {
                x.isSelect = false
            }

        }
        // Rebinding every row rebuilds each tag adapter from the now-cleared flags, so no tag
        // stays drawn as selected.
        this.notifyDataSetChanged()
    }

    fun getSelectData(): MutableMap<String, String> {
        // With duplicate keys across groups the later group's value wins; with nothing selected
        // the map is empty.
        val dataMap = mutableMapOf<String, String>()

        dataList.forEach {
            it.data.forEach {
                if (it.isSelect == true) {
                    dataMap.put(it.key, it.value)
                }
            }
        }
        return dataMap
    }
}
