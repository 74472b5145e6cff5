/*
 * Shows a row of course type tabs. Each label follows the app's locale setting, and each tab's
 * look follows its HomeTypeInfo isSelect flag. Tapping a tab makes it the only selected one, asks
 * the presenter to scroll the pager to that position, and rebinds every tab.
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
import com.norsaro.beauty.bean.HomeTypeInfo
import com.norsaro.beauty.contract.HomeActivtyContract

class HomeCourseTypeAdapter(
    val context: Context,
    val data: List<HomeTypeInfo>,
    val mPresenter: HomeActivtyContract.Presenter
) :RecyclerView.Adapter<HomeCourseTypeAdapter.ViewHolder>()  {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_home_course_type_layout, parent, false
            )
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTags = itemView.findViewById<TextView>(R.id.tv_tags)
        val vvtags = itemView.findViewById<View>(R.id.vv_tags)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = data[position]
        // zhCN uses name, zhTW uses taiwanName, and any other locale uses englishName.
        if (MyApplication.getInstance().local == "zhCN") {
            holder.tvTags.text = info.name
        } else if (MyApplication.getInstance().local == "zhTW") {
            holder.tvTags.text = info.taiwanName
        } else {
            holder.tvTags.text = info.englishName
        }


        holder.tvTags.run {
            // The highlighted background is used only when the selected tab is also at position 0.
            // Every other tab, selected or not, gets a white background.
            if (info.isSelect==true&&position==0){
                setBackgroundResource(R.mipmap.icon_home_tags_selsect_bg)
            }else{
                setBackgroundResource(R.color.white)
            }

            // A selected tab is disabled, so tapping it again does not fire the click listener.
            isEnabled = (info.isSelect != true)

            textSize = if (info.isSelect == true) 15F else 13F

            holder.vvtags.visibility = if (info.isSelect == true) View.VISIBLE else View.GONE

        }

        holder.tvTags.setOnClickListener{

            for (item in data){
                item.isSelect = false
            }

            info.isSelect = true
            mPresenter.vpScrolltoPosition(position)

            notifyDataSetChanged()
        }

    }
}
