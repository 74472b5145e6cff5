/*
 * Second level of the area picker: lists the business circles of one area, with a label chosen by
 * the application's local setting, and reports the tapped one to CityAreaPopupWindow. Unlike
 * CityAreaAdapter, it marks the selection only by text color and leaves the row background alone.
 * The selection lives in the isSelect flags on the items, so a tap clears them all and sets only
 * the tapped one before redrawing.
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

class CityAreaSecondAdapter(val context: Context,val data: MutableList<BusinessAreaScreenInfo>, val cityAreaPopupWindow: CityAreaPopupWindow) : RecyclerView.Adapter<CityAreaSecondAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_city_area_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = data[position]
        val app = MyApplication.getInstance()!!
        if(app.local == "zhCN"){
            holder.tvName.text = info.yuliBusinessCircleName
        }else if(app.local == "zhTW"){
            holder.tvName.text = info.yuliBusinessCircleTwName
        }else{
            holder.tvName.text = info.yuliBusinessCircleEnName
        }

        // A null isSelect is drawn as unselected.
        holder.tvName.setTextColor(ResourcesUtil.getColor(if (info.isSelect == true)R.color.title_red else R.color.txt_33))

        holder.tvName.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                for (item in data){
                    item.isSelect = false
                }
                info.isSelect = true
                // the "all" entry selects the whole area instead of a single business circle
                if(info.yuliBusinessCircleName.equals(context.getString(R.string.all))){
                    // The whole area is reported by its own name in the display language together
                    // with areaCode, not a circle id.
                    if(app.local == "zhCN"){
                        cityAreaPopupWindow.selectAllArea(info.areaName,info.areaCode)
                    }else if(app.local == "zhTW"){
                        cityAreaPopupWindow.selectAllArea(info.areaTwName,info.areaCode)
                    }else{
                        cityAreaPopupWindow.selectAllArea(info.areaEnName,info.areaCode)
                    }
                }else{
                    if(app.local == "zhCN"){
                        // A single circle is reported by its label in the display language and its
                        // id; as in the display, any locale other than "zhCN" or "zhTW" uses the
                        // English name.
                        cityAreaPopupWindow.select(info.yuliBusinessCircleName,info.id)
                    }else if(app.local == "zhTW"){
                        cityAreaPopupWindow.select(info.yuliBusinessCircleTwName,info.id)
                    }else{
                        cityAreaPopupWindow.select(info.yuliBusinessCircleEnName,info.id)
                    }
                }

                // Redraws every row so the old selection turns back to the normal text color.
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
