/*
 * Binds CourseInfo records to planner rows showing the nested personInfo's circular image, name
 * and up to two skill labels, plus a price line and a served-users count; tapping a row opens
 * WebActivity on a planner detail URL. ViewHolder looks up the row's views once per inflation, and
 * onBindViewHolder refills them on every bind.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.TextPiceUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

/**
 * 描述：规划师列表
 */
class PlannerAdapter(val context: Context, val dataList: List<CourseInfo>) : RecyclerView.Adapter<PlannerAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_planner_item_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]

        item.personInfo?.let {
            GlideManager.circular(context, it.imageCommodity, holder.ivIamge)
            holder.tvName.text = it.name

            // The first label shows only when fields has at least one entry, and the second only
            // when it has two or more. For example, a one-entry list shows fields[0].majorField
            // and sets the second label to GONE, so it takes no space.
            if (!it.fields.isNullOrEmpty() && it.fields!!.isNotEmpty()) {
                holder.tvSkillOne.visibility = View.VISIBLE
                holder.tvSkillOne.text = it.fields?.get(0)!!.majorField
            } else {
                holder.tvSkillOne.visibility = View.GONE
            }

            if (!it.fields.isNullOrEmpty() && (it.fields?.size ?: 0) > 1) {
                holder.tvSkillTwo.visibility = View.VISIBLE
                holder.tvSkillTwo.text = it.fields?.get(1)!!.majorField
            } else {
                holder.tvSkillTwo.visibility = View.GONE
            }
        }

        // A blank, null or non-positive price shows the free-of-charge string at 15sp. Otherwise
        // the changTVsize result for the item code (empty when null) and the price gets a "/" and
        // the per-hour string appended, and is shown at 17sp. For example, "0" shows free while
        // "120" takes the else branch.
        if (item.mallPcPriceConvert?.isBlank() == true||item.mallPcPriceConvert==null||item.mallPcPriceConvert?.toDouble()!! <= 0) {
            holder.tvPrice.text = context.getString(R.string.free_of_charge)
            holder.tvPrice.textSize = 15f
        } else {
            holder.tvPrice.text = TextPiceUtils.changTVsize(item.code?:"", "${item.mallPcPriceConvert}").toString() + "/" + context.getString(R.string.hour)
            holder.tvPrice.textSize = 17f
        }
      
      // The Html.fromHtml overload with a mode flag exists only from API 24 (N), so older devices
      // use the one-argument form to render the same colored order count.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.tvSeviceNum.text = Html.fromHtml(context.resources.getString(R.string.service) + "<font color=\"#EC3E3E\">" + item.personInfo?.orderCountOver + "</font>" + context.resources.getString(R.string.users), Html.FROM_HTML_MODE_LEGACY)
        } else {
            holder.tvSeviceNum.text = Html.fromHtml(context.resources.getString(R.string.service) + "<font color=\"#EC3E3E\">" + item.personInfo?.orderCountOver + "</font>" + context.resources.getString(R.string.users))
        }
      
        // Does nothing when personInfo is null; otherwise the planner id's detail URL is passed to
        // WebActivity as the "url" extra.
        click(holder.consultant_list){
            val personInfo = item.personInfo ?: return@click
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", Common.plannerCoourseDetails(personInfo.id)))
        }
    }

    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIamge: ImageView = itemView.findViewById(R.id.iv_iamge)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvSkillOne: TextView = itemView.findViewById(R.id.tv_skill_one)
        val tvSkillTwo: TextView = itemView.findViewById(R.id.tv_skill_two)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvSeviceNum: TextView = itemView.findViewById(R.id.tv_sevice_num)
        val consultant_list: ConstraintLayout = itemView.findViewById(R.id.consultant_list)
    }
}
