/*
 * Binds each PlannerInfo in the given list to one planner row: picture, name, up to two skills
 * taken from the comma-separated majorField, a price or free label, and a highlighted order count.
 * The adapter reads the list by position and never changes it, so the caller must notify the
 * adapter after editing it. Tapping the consult view opens WebActivity with a URL built from the
 * planner id.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.R
import com.norsaro.beauty.bean.PlannerInfo
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.TextPiceUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

class CollectPlannerAdapter(val context: Context, val data: MutableList<PlannerInfo>) : RecyclerView.Adapter<CollectPlannerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_collect_planner_layout, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = data[position]
        GlideManager.image(context, info.imageCommodity, holder.ivIamge)
        holder.tvName.text = info.name
        val majorField = info.majorField
        // Skill one is the text before the first comma plus two spaces as a gap, so "Hair,Nails"
        // shows "Hair  "; a null or empty field hides the view.
        if (majorField != null&&majorField.isNotEmpty()) {
            holder.tvSkillOne.visibility = View.VISIBLE
            holder.tvSkillOne.text = majorField.split(",")[0] + "  "
        } else {
            holder.tvSkillOne.visibility = View.GONE
        }

        // Skill two is the second comma part behind a light-grey bar, and later parts are dropped;
        // "Hair," still splits into two parts, so the bar shows with nothing after it.
        if (!majorField.isNullOrEmpty() && majorField.split(",").size > 1) {
            holder.tvSkillTwo.visibility = View.VISIBLE
            // The overload that takes a flag exists only from API 24; older devices use the
            // single-argument form on the same markup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.tvSkillTwo.text = Html.fromHtml("<font color=\"#EAE8E8\">|</font>  " + majorField.split(",")[1], Html.FROM_HTML_MODE_LEGACY)
            } else {
                holder.tvSkillTwo.text = Html.fromHtml("<font color=\"#EAE8E8\">|</font>  " + majorField.split(",")[1])
            }
        } else {
            holder.tvSkillTwo.visibility = View.GONE
        }

        // A missing, blank or non-positive price is shown as free
        if (info.mallPcPriceConvert.isNullOrBlank() || info.mallPcPriceConvert.toDouble() <= 0) {
            holder.tvPrice.text = context.getString(R.string.free_of_charge)
            // Both branches set the text size because a recycled holder would otherwise keep the
            // size from its previous row.
            holder.tvPrice.textSize = 15F
        } else {
            // A null code becomes an empty string, and that string and the price are passed to
            // TextPiceUtils.changTVsize.
            holder.tvPrice.text = TextPiceUtils.changTVsize(if (info.code == null) "" else info.code, info.mallPcPriceConvert.toString())
            holder.tvPrice.textSize = 17F
        }


        val service = context.resources.getString(R.string.service)
        val users = context.resources.getString(R.string.users)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The order count sits between the service and users strings, coloured red by the font
            // tag.
            holder.tvSeviceNum.text = Html.fromHtml("${service}<font color=\"#EC3E3E\">${info.orderCountOver}</font>${users}", Html.FROM_HTML_MODE_LEGACY)
        } else {
            holder.tvSeviceNum.text = Html.fromHtml("${service}<font color=\"#EC3E3E\">${info.orderCountOver}</font>${users}")
        }


        holder.tvConsult.click() {
            // The lambda captures this row's info, so each bind replaces the listener with one for
            // the current planner.
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", Common.plannerCoourseDetails(info.id)))
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIamge: ImageView = itemView.findViewById(R.id.iv_iamge)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvSkillOne: TextView = itemView.findViewById(R.id.tv_skill_one)
        val tvSkillTwo: TextView = itemView.findViewById(R.id.tv_skill_two)
        val tvSeviceNum: TextView = itemView.findViewById(R.id.tv_sevice_num)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvConsult: TextView = itemView.findViewById(R.id.tv_consult)
    }

}
