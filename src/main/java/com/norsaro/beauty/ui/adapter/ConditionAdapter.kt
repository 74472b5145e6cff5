/*
 * Shows a list of text options in a RecyclerView, one TextView row per TextEnableBean, and reports
 * taps to a single registered listener by position. Binding sets each row's alignment from
 * txtCenter and its text color from the bean's enable flag. txtCenter is read at bind time, so a
 * change only shows on rows that are bound again. setOnItemClickListener must be called before any
 * row is tapped, because the listener field is lateinit.
 */
package com.norsaro.beauty.ui.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.TextEnableBean
import com.norsaro.beauty.utils.ResourcesUtil

/**
 * 某些条件选择
 */
class ConditionAdapter(val context: Context, val data: List<TextEnableBean>, var txtCenter: Boolean = true) : RecyclerView.Adapter<ConditionAdapter.ViewHolder>() {


    //定义一个接口类
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    //声明一个全局变量
    private lateinit var mListener: OnItemClickListener

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = data[position]
        holder.tv_txt.text = bean.txt
        // Centered rows use Gravity.CENTER; otherwise text is only centered vertically and keeps
        // its default horizontal alignment.
        if (txtCenter) {
            holder.tv_txt.gravity = Gravity.CENTER
        } else {
            holder.tv_txt.gravity = Gravity.CENTER_VERTICAL
        }
        // Only the color marks a disabled option: enable false gives txt_33 and true gives
        // title_color, and the row still accepts clicks either way.
        holder.tv_txt.setTextColor(ResourcesUtil.getColor(if (bean.enable) R.color.title_color else R.color.txt_33))
        holder.itemView.setOnClickListener {
            // The position sent is the one captured when this row was bound.
            mListener.onItemClick(position)
        }

    }

    /**
     * Every row is inflated from the same item layout, whatever the viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_select_sex_item, parent, false)
        val viewHolder = ViewHolder(view)

        return viewHolder
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnItemClickListener(mListener: OnItemClickListener) {
        this.mListener = mListener
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_txt: TextView = itemView.findViewById(R.id.tv_txt)

    }
}
