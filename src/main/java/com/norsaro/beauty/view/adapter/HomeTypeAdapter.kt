/*
 * Binds a list of home-screen category entries to a RecyclerView, showing each entry's label and
 * an optional icon, and starts an activity when an entry is tapped. The locale string from
 * MyApplication picks the label field. It also picks the field and extra key sent on tap: "zhCN"
 * uses name, "zhTW" uses taiwanName, and anything else uses englishName. The entry named "全部" gets
 * its text and icon replaced after normal binding and opens CourseTypeActivity instead of
 * CourseListActivity. The adapter only reads the list it is given.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.HomeTypeInfo
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.CourseListActivity
import com.norsaro.beauty.view.activity.CourseTypeActivity

class HomeTypeAdapter(
    val context: Context,
    val data:List<HomeTypeInfo>
) : RecyclerView.Adapter<HomeTypeAdapter.ViewHolder>(){
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val tvType = itemView.findViewById<TextView>(R.id.tv_type)
        val llContent = itemView.findViewById<LinearLayout>(R.id.ll_content)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_home_type_layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = data[position]
        // Any locale other than the two Chinese codes falls through to englishName, so an
        // unexpected locale value still shows a label.
        if (MyApplication.getInstance().getLocal() == "zhCN") {
            holder.tvType.text = info.name
        } else if(MyApplication.getInstance().getLocal() == "zhTW") {
            holder.tvType.text = info.taiwanName
        }
            else {
            holder.tvType.text = info.englishName
        }
        // Visibility is set in both branches because holders are recycled and may keep the
        // previous row's state. INVISIBLE keeps the icon's space in the layout.
        if(info.image.isNullOrBlank())
        {
            holder.ivIcon.visibility=View.INVISIBLE
        }
        else{
            holder.ivIcon.visibility=View.VISIBLE
            GlideManager.image(context, info.image, holder.ivIcon)
        }
        // The "全部" (all) entry opens the full category list instead of a course list
        if(info.name=="全部")
        {
            // This runs after the locale and image steps, so it overrides both. Visibility is
            // forced back to VISIBLE because a blank image would have hidden the icon above.
            holder.tvType.text = context.getString(R.string.all)
            holder.ivIcon.visibility=View.VISIBLE
            holder.ivIcon.setImageResource(R.mipmap.icon_home_type_more)
        }
        // The click block captures this bind's info, so the tap acts on the entry currently shown
        // in the holder.
        holder.llContent.click {
            if(info.name=="全部")
            {
                context.startActivity(
                    Intent(context,
                        CourseTypeActivity::class.java)
                )
            }
            else{
                // The title travels under a different extra key per locale: "title" for zhCN,
                // "Twtitle" for zhTW, "Entitle" otherwise. An intent carries exactly one of the
                // three, while "path" and "typeId" are always sent.
                if(MyApplication.getInstance().getLocal() == "zhCN")
                {
                    context.startActivity(
                        Intent(context,
                            CourseListActivity::class.java)
                            .putExtra("title",info.name)
                            .putExtra("path",info.path)
                            .putExtra("typeId",info.id)
                    )
                }
                else if(MyApplication.getInstance().getLocal() == "zhTW") {
                    context.startActivity(
                        Intent(context,
                            CourseListActivity::class.java)
                            .putExtra("Twtitle",info.taiwanName)
                            .putExtra("path",info.path)
                            .putExtra("typeId",info.id)
                    )
                }
                else {
                    context.startActivity(
                        Intent(context,
                            CourseListActivity::class.java)
                            .putExtra("Entitle",info.englishName)
                            .putExtra("path",info.path)
                            .putExtra("typeId",info.id)
                    )
                }
            }

        }

    }

}
