/*
 * Renders a list of filter groups. Each group has a title, an arrow icon that expands or collapses
 * it, and a nested three-column grid of options bound by FilterItemAdapter. Expansion state lives
 * in each FilterBean's select flag, and chosen options live in each FilterData's select flag, so
 * selections are written straight into the bound data. Tapping the arrow flips the flag and
 * rebinds the row, which rebuilds the nested grid from that data.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.FilterBean
import com.norsaro.beauty.bean.FilterData

class FilterAdapter (val mContext : Context) : BaseQuickAdapter<FilterBean, BaseViewHolder>(R.layout.layout_item_filter) {

    override fun convert(holder: BaseViewHolder, item: FilterBean) {

        holder.setText(com.norsaro.education.R.id.tv_type, item.name);

        val imageView = holder.getView<ImageView>(com.norsaro.education.R.id.iv_type_icon)
        val recyclerview = holder.getView<RecyclerView>(R.id.recyclerview)

        // The nested grid is shown only while the group is expanded, and the arrow icon mirrors
        // that state.
        if (item.select) {
            recyclerview.visibility = View.VISIBLE
            imageView.setImageResource(R.mipmap.icon_top_jiantou)
        }else {
            recyclerview.visibility = View.GONE
            imageView.setImageResource(R.mipmap.icon_bottom_jiantou)
        }

        imageView.setOnClickListener {
            item.select = !item.select
            notifyItemChanged(holder.layoutPosition)
        }

        // "适应人群" allows several choices, every other group only one
        val tag = item.name != "适应人群"
        initRecycleView(item.name, tag ,recyclerview,item.list)


    }

    /**
     * A fresh FilterItemAdapter is built on every bind. curPosition starts at the option already
     * selected in the data, or -1 when none is.
     */
    private fun initRecycleView(name : String?, single : Boolean, recyclerview: RecyclerView, data: List<FilterData>) {

        var curPosition = data.indexOfFirst { it.select }
        recyclerview.layoutManager = GridLayoutManager(mContext,3)
        recyclerview.itemAnimator = null

        val filterItemAdapter = FilterItemAdapter(mContext)
        recyclerview.adapter = filterItemAdapter

        var mHeaderView: View? = null

        // Only the group named 价格区间 gets a header. Its two text views later show the lowest and
        // highest price of the tapped option.
        if (name == "价格区间") {
            mHeaderView = LayoutInflater.from(context)
                .inflate(R.layout.layout_filter_item_header, recyclerview, false)
            filterItemAdapter.addHeaderView(mHeaderView, 0)
        }

        filterItemAdapter.setOnItemClickListener { adapter, view, position ->
            val mData = adapter.data as List<FilterData>
            val filterData = mData[position]
            // Tapping toggles the option, so tapping an option that is already chosen deselects
            // it.
            filterData.select = !filterData.select

            // In single mode a different earlier choice is cleared and the whole grid is redrawn.
            // For example, with curPosition 2, a tap at 4 leaves only option 4 selected and sets
            // curPosition to 4. In multi-choice mode only the tapped cell is redrawn.
            if (single) {
                if (curPosition > -1 && curPosition != position) {
                    mData[curPosition].select = false
                }
                filterItemAdapter.notifyDataSetChanged()
            }else {
                filterItemAdapter.notifyItemChanged(position)
            }
            curPosition = position

            // mHeaderView is null outside the price group, so these lines do nothing there.
            mHeaderView?.findViewById<TextView>(R.id.tv_lowest_price)?.text = filterData.lowestPrice
            mHeaderView?.findViewById<TextView>(R.id.tv_highest_price)?.text = filterData.highestPrice
        }

        filterItemAdapter.setList(data);

    }


}
