/*
 * Lists third-level course categories, each row showing a category image and a title, and opens a
 * course list for the tapped category. The app-wide locale from MyApplication is read twice: at
 * bind time to choose which name field to show, and at click time to choose which title extra to
 * send. courseType is fixed at construction and chooses the target screen for every row.
 */
package com.norsaro.beauty.view.adapter

import android.annotation.SuppressLint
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
import com.norsaro.beauty.bean.CourseClassifyInfo
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.CourseListActivity
import com.norsaro.beauty.view.activity.OnLineListActivity

/**
 * The adapter keeps the caller's list by reference, so rows reflect that list as of the last
 * notify call; any courseType other than 1 sends taps to CourseListActivity.
 */
class AllCourseTypeThirdlyAdapter(val context: Context, val data: MutableList<CourseClassifyInfo>, val courseType: Int) : RecyclerView.Adapter<AllCourseTypeThirdlyAdapter.ViewHolder>() {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = data[position]
        GlideManager.image(context,bean.image,holder.ivIamge)
        // Locale codes are matched exactly: only "zhCN" and "zhTW" get the Chinese name fields,
        // and every other value, including an unexpected code, falls back to englishName.
        when (MyApplication.getInstance().local) {
            "zhCN" -> {
                holder.tvTitle.text = bean.name
            }
            "zhTW" -> {
                holder.tvTitle.text = bean.taiwanName
            }
            else -> {
                holder.tvTitle.text = bean.englishName
            }
        }
        // The listener is set again on every bind, replacing the one from the row's previous item,
        // so a recycled row opens the category it now shows.
        holder.llType.click {
            if (courseType == 1) {//在线课程
                when (MyApplication.getInstance().local) {
                    "zhCN" -> {
                        // The title extra key changes with locale ("title", "Twtitle" or
                        // "Entitle"), while path and typeId are sent the same way in every branch,
                        // so each launch carries exactly one of the three title keys.
                        context.startActivity(Intent(context, OnLineListActivity::class.java).putExtra("title", bean.name).putExtra("path",bean.path).putExtra("typeId",bean.id))
                    }
                    "zhTW" -> {
                        context.startActivity(Intent(context, OnLineListActivity::class.java).putExtra("Twtitle", bean.taiwanName).putExtra("path",bean.path).putExtra("typeId",bean.id))
                    }
                    else -> {
                        context.startActivity(Intent(context, OnLineListActivity::class.java).putExtra("Entitle", bean.englishName).putExtra("path",bean.path).putExtra("typeId",bean.id))
                    }
                }
            }else{
                when (MyApplication.getInstance().local) {
                    "zhCN" -> {
                        context.startActivity(Intent(context, CourseListActivity::class.java).putExtra("title", bean.name).putExtra("path",bean.path).putExtra("typeId",bean.id))
                    }
                    "zhTW" -> {
                        context.startActivity(Intent(context, CourseListActivity::class.java).putExtra("Twtitle", bean.taiwanName).putExtra("path",bean.path).putExtra("typeId",bean.id))
                    }
                    else -> {
                        context.startActivity(Intent(context, CourseListActivity::class.java).putExtra("Entitle", bean.englishName).putExtra("path",bean.path).putExtra("typeId",bean.id))
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Rows are inflated with the adapter's constructor context rather than the parent's, and
        // attachToRoot is false because RecyclerView attaches the view itself.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_all_course_type_third_layout,parent,false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Views are looked up once per holder, so rebinding a recycled row only assigns the image, the
     * text and the listener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val ivIamge = itemView.findViewById<ImageView>(R.id.iv_iamge)
        val llType = itemView.findViewById<LinearLayout>(R.id.ll_type)
    }
}
