/*
 * Shows a list of PersonInfoBean entries as consultant cards, one item_search_consultant_layout
 * row per entry, read by index from the caller's list. Each bind reads the nested personInfo, then
 * fills the card: photo, name, up to two comma-separated fields from majorField, a highlighted
 * service count, and an icon toggled by volunteerActivities. Tapping the consult label opens
 * WebActivity with a page built from the consultant's id.
 */
package com.norsaro.beauty.view.adapter.home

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
import com.norsaro.beauty.bean.PersonInfoBean
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

class HomeSearchCollectPlannerAdapter(val context: Context, val data:MutableList<PersonInfoBean>): RecyclerView.Adapter<HomeSearchCollectPlannerAdapter.ViewHolder>() {

    /**
     * Looks up every child view once per inflated row, so each bind only writes values into the
     * cached references.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIamge: ImageView = itemView.findViewById(R.id.iv_iamge)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvSkillOne: TextView = itemView.findViewById(R.id.tv_skill_one)
        val tvSkillTwo: TextView = itemView.findViewById(R.id.tv_skill_two)
        val tvSeviceNum: TextView = itemView.findViewById(R.id.tv_sevice_num)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvConsult: TextView = itemView.findViewById(R.id.tv_consult)
        val iv_public_welfare: ImageView = itemView.findViewById(R.id.iv_public_welfare)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate: View =
            LayoutInflater.from(context).inflate(R.layout.item_search_consultant_layout, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val personInfoBean = data[position]
        // Every entry must carry a non-null personInfo; the !! throws on null and stops the bind.
        val personInfo = personInfoBean.personInfo!!
        com.norsaro.beauty.data.net.GlideManager.image(context,personInfo.imageCommodity,holder.ivIamge)

        holder.tvName.setText(personInfo.name)
        if (!personInfo.majorField.isNullOrEmpty()){
            holder.tvSkillOne.visibility = View.VISIBLE
            // Only the first comma-separated part is shown, with two trailing spaces as a gap:
            // "A,B,C" gives "A  ".
            holder.tvSkillOne.setText(personInfo.majorField!!.split(",")[0]+"  ")
        }else{
            holder.tvSkillOne.visibility = View.GONE

        }

        // The second field shows only when the split yields two or more parts, so "A,B,C" shows
        // "B" and drops "C". "A," splits into "A" and an empty part, so only the bar and spaces
        // appear.
        if (!personInfo.majorField.isNullOrEmpty() && personInfo.majorField!!.split(",").size>1){
            holder.tvSkillTwo.visibility = View.VISIBLE
            // Html.fromHtml needs a mode flag from API 24 (N). Older devices use the
            // single-argument overload, which renders the same light-grey bar separator.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                holder.tvSkillTwo.setText(Html.fromHtml("<font color=\"#EAE8E8\">|</font>"+"  "+personInfo.majorField!!.split(",")[1],Html.FROM_HTML_MODE_LEGACY))

            }else{
                holder.tvSkillTwo.setText(Html.fromHtml("<font color=\"#EAE8E8\">|</font>"+"  "+personInfo.majorField!!.split(",")[1]))

            }


        }else{
            holder.tvSkillTwo.visibility = View.GONE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // The count sits in red between the two resource strings. Any markup inside those
            // strings is also parsed as HTML.
            holder.tvSeviceNum.setText(Html.fromHtml(context.resources.getString(R.string.service)+"<font color=\"#EC3E3E\">"+personInfo.orderCountOver+"</font>"+context.resources.getString(R.string.users),Html.FROM_HTML_MODE_LEGACY))
        }else{
            holder.tvSeviceNum.setText(Html.fromHtml(context.resources.getString(R.string.service)+"<font color=\"#EC3E3E\">"+personInfo.orderCountOver+"</font>"+context.resources.getString(R.string.users)))
        }
        // The icon is hidden only when the value is exactly 1; every other value shows it.
        if (personInfo.volunteerActivities == 1){
            holder.iv_public_welfare.visibility = View.GONE
        }else{
            holder.iv_public_welfare.visibility = View.VISIBLE
        }
        // The click target is the consult label, not the whole row.
        click(holder.tvConsult){
            /**
             * 预约规划师
             */
            context.startActivity(Intent(context, WebActivity::class.java)
                .putExtra("url", Common.plannerCoourseDetails(personInfo.id)))
        }
    }

}
