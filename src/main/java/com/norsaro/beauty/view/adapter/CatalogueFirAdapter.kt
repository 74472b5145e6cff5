/*
 * Shows a course catalogue as an accordion of units, each row nesting a CatalogueSecondAdapter
 * list of that unit's episodes, and drives episode selection for PlayerActivity. The CatalogueInfo
 * objects are shared with the nested adapters, so flags changed here (unfold, isSelect) appear in
 * the child lists once this adapter rebinds. updateSecondAdapterState marks the playing episode,
 * and next() relies on that mark to pick what to play.
 */
package com.norsaro.beauty.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.R
import com.norsaro.beauty.agora.activity.PlayerActivity
import com.norsaro.beauty.bean.CatalogueInfo

class CatalogueFirAdapter(val context: PlayerActivity, val data: MutableList<CatalogueInfo>) : RecyclerView.Adapter<CatalogueFirAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A fresh layout manager and child adapter are created on every bind, which is how
        // notifyDataSetChanged on this adapter also refreshes the nested episode lists.
        holder.rlCatalogueSecond.layoutManager = LinearLayoutManager(context)
        val bean = data[position]
        holder.rlCatalogueSecond.adapter = CatalogueSecondAdapter(context,bean.childCourseSubjects)
        holder.tvFir.text = bean.courseUnit
        // unfold true means collapsed: the child list is GONE and the bottom arrow is shown.
        holder.rlCatalogueSecond.visibility = if (bean.unfold) View.GONE else View.VISIBLE
        holder.ivFold.setImageResource(if (bean.unfold) R.mipmap.icon_bottom_jiantou else R.mipmap.icon_top_jiantou)

        holder.llContent.setOnClickListener {
            // Tapping a unit collapses all others and toggles itself. For example, with units 0 to
            // 2 all collapsed, tapping 1 expands 1, and tapping 1 again collapses it, so at most
            // one unit is open after any tap.
            for (i in data.indices) {
                if (i!=position){
                    data[i].unfold = true
                }
            }
            bean.unfold = !bean.unfold
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_catalogue_fir_layout,parent,false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val llContent = itemView.findViewById<LinearLayout>(R.id.ll_content)
        val tvFir = itemView.findViewById<TextView>(R.id.tv_fir)
        val ivFold = itemView.findViewById<ImageView>(R.id.iv_fold)
        val rlCatalogueSecond = itemView.findViewById<RecyclerView>(R.id.rl_catalogue_second)

    }
    /**
     * Marks as selected only the episodes whose vid equals mVid and clears every other one across
     * all units; if several share that vid, all are marked, and if none match, nothing is
     * selected.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateSecondAdapterState(mVid: String) {
        for (firstItem in data) {
            for (secondItem in firstItem.childCourseSubjects) {
                secondItem.isSelect = secondItem.vid == mVid
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Plays the episode after the first selected one that is not last in its unit, scanning units
     * in order. next() never steps into the following unit, so with a single selection at a unit's
     * end nothing plays.
     */
    fun next() {//下一集
        for (item in data) {
            for (i in 0 until item.childCourseSubjects.size) {
                if (item.childCourseSubjects[i].isSelect) {
                    if (i != (item.childCourseSubjects.size - 1)){
                        context.play(item.childCourseSubjects[i+1].vid,item.childCourseSubjects[i+1].videoUrl,true,true)
                        return
                    }
                }
            }
        }
    }
}
