/*
 * Shows countries as selectable rows, naming each in the app's current language and highlighting
 * the selected one. A tap moves the selection to that row, redraws the list and hands the
 * country's cities and name to the callback. That callback is set through
 * setonOetSecondDataListener and must be set before any row is tapped.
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
import com.norsaro.beauty.bean.CityInfo
import com.norsaro.beauty.bean.CountryListInfo
import com.norsaro.beauty.utils.ResourcesUtil

class CountryAdapter(val mContext: Context, val data: MutableList<CountryListInfo>) : RecyclerView.Adapter<CountryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_country_layout, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = data[position]
        // The locale "zhCN" uses countryName, "zhTW" uses countryTwName, and any other locale uses
        // countryEnName.
        if (MyApplication.getInstance().local == "zhCN") {
            holder.tvCountry.text = info.countryName
        } else if (MyApplication.getInstance().local == "zhTW") {
            holder.tvCountry.text = info.countryTwName
        } else {
            holder.tvCountry.text = info.countryEnName
        }
        holder.tvCountry.setTextColor(ResourcesUtil.getColor(if (info.select) R.color.title_color else R.color.txt_33))
        holder.tvCountry.setBackgroundResource(if (info.select) R.color.white else R.color.txt_f8)

        holder.tvCountry.setOnClickListener {
            // The loop variable shadows the row's info; after the loop, info again means the
            // tapped row. Clearing every flag first leaves at most one country selected.
            for (info in data) {
                info.select = false
            }
            info.select = true
            // A full refresh is needed because the previously selected row, wherever it is in the
            // list, must lose its highlight.
            notifyDataSetChanged()
            // The name passed is always countryName, whatever the display locale.
            onOetSecondDataListener.invoke(info.cityVoList, info.countryName)
        }
    }

    /**
     * If no listener has been set, a tap throws UninitializedPropertyAccessException.
     */
    private lateinit var onOetSecondDataListener: (MutableList<CityInfo>, String) -> Unit

    fun setonOetSecondDataListener(onOetSecondDataListener: (MutableList<CityInfo>, String) -> Unit) {
        this.onOetSecondDataListener = onOetSecondDataListener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCountry: TextView = itemView.findViewById(R.id.tv_country)

    }

}
