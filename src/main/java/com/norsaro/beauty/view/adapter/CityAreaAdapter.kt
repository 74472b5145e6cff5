/*
 * First level of the area picker shown by CityAreaPopupWindow: lists business areas with a label
 * chosen by the application's local setting, and marks the chosen one with red text and a tinted
 * background. A tap makes the tapped area the only selected item through the isSelect flags on the
 * shared data list. It then either reports a final "all area" choice to the popup or asks the
 * popup to load that area's locationBusinessList as the second level.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.BusinessAreaScreenInfo
import com.norsaro.beauty.customView.CityAreaPopupWindow
import com.norsaro.beauty.utils.ResourcesUtil

class CityAreaAdapter(val context: Context,val data: MutableList<BusinessAreaScreenInfo>, val cityAreaPopupWindow: CityAreaPopupWindow) : RecyclerView.Adapter<CityAreaAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_city_area_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val element = data[position]
        val app = MyApplication.getInstance()!!
        if(app.local == "zhCN"){
            holder.tvName.text = element.areaName
        }else if(app.local == "zhTW"){
            holder.tvName.text = element.areaTwName
        }else{
            holder.tvName.text = element.areaEnName
        }

        // isSelect is nullable, so null is drawn the same as false.
        holder.tvName.setTextColor(ResourcesUtil.getColor(if (element.isSelect == true)R.color.title_red else R.color.txt_33))
        holder.rlContent.setBackgroundResource(if (element.isSelect == true)R.color.txt_f8 else R.color.white)

        holder.tvName.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Clearing every flag first leaves exactly one area selected after the tap, even
                // when the previous choice is scrolled off screen.
                for (item in data){
                    item.isSelect = false
                }
                element.isSelect = true

                // Both a null and an empty list take this branch, which reports an empty code.
                if(element.locationBusinessList == null || element.locationBusinessList!!.isEmpty()){
                    //没有 二级数据了，直接返回 全部将热
                    cityAreaPopupWindow.select(context.getString(R.string.all_area), "")
                }else{
                    cityAreaPopupWindow.requestSeoondData(element)
                }
                // A full refresh is needed because the previously selected row, wherever it sits
                // in the list, must lose its highlight as well.
                notifyDataSetChanged()
            }

        })

    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlContent = itemView.findViewById<RelativeLayout>(R.id.rl_content)
        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        val tvNum = itemView.findViewById<TextView>(R.id.tv_num)
    }

}
