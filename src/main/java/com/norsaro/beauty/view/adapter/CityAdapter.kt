/*
 * Lists cities with each row's label chosen by the application's local setting, and hands a tapped
 * city to the registered OnSelectLisenter together with the country name stored through setData.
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

class CityAdapter(val context: Context, val data: MutableList<CityInfo>) : RecyclerView.Adapter<CityAdapter.ViewHolder>() {

    /**
     * Null until setOnSelectLisenter runs; taps made before then are ignored by the safe call in
     * onClick.
     */
    var mOnSelectLisenter: OnSelectLisenter? = null
    fun setOnSelectLisenter(o: OnSelectLisenter){
        mOnSelectLisenter = o
    }
    interface OnSelectLisenter{
        fun selectItem(cityName: String,cityCode: String,countryName: String,backShow: String)
    }

    var countryName: String = ""
    fun setData(country: String){
        countryName = country
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_city_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = data[position]
        val app = MyApplication.getInstance()!!
        // Any value other than "zhCN" or "zhTW", including an unset one, falls back to cityEnName.
        if(app.local == "zhCN"){
            holder.tvCity.text = info.cityName
        }else if(app.local == "zhTW"){
            holder.tvCity.text = info.cityTwName
        }else{
            holder.tvCity.text = info.cityEnName
        }

        holder.tvCity.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // cityName is reported whatever the display language, with cityEnName used only
                // when it is null, while backShow is the label actually shown; under "zhTW" that
                // pairs cityName with cityTwName. A null cityCitycode becomes an empty string.
                mOnSelectLisenter?.selectItem(info.cityName?:info.cityEnName,info.cityCitycode?:"",countryName ,holder.tvCity.text.toString() )
            }

        })
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCity = itemView.findViewById<TextView>(R.id.tv_city)
    }

}
