/*
 * Lists the episodes of one catalogue unit inside a CatalogueFirAdapter row, highlighting the
 * selected episode and asking PlayerActivity to play a tapped one. It never changes isSelect
 * itself; the highlight moves only when the outer adapter updates the shared items and rebinds.
 */
package com.norsaro.beauty.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.R
import com.norsaro.beauty.agora.activity.PlayerActivity
import com.norsaro.beauty.bean.CatalogueInfo
import com.norsaro.beauty.utils.click

class CatalogueSecondAdapter(val context: PlayerActivity, val data: List<CatalogueInfo>) : RecyclerView.Adapter<CatalogueSecondAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_catalogue_second_layout,parent,false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = data[position]
        holder.tvTitle.text = bean.courseUnit
        // Selection shows in both the tag background and the play icon; INVISIBLE rather than GONE
        // keeps the icon's space reserved, so titles stay in place.
        holder.tvTags.background = context.resources.getDrawable(if (bean.isSelect) R.drawable.bg_r5_title_red else R.mipmap.back)
        holder.ivPlayer.visibility = if (bean.isSelect) View.VISIBLE else View.INVISIBLE

        holder.llContent.click {
            // Tapping the episode that is already selected does nothing, so play is not called
            // again for the current episode.
            if (bean.isSelect){
                return@click
            }
            // The last argument is false here, whereas next() in CatalogueFirAdapter passes true
            // for the same call.
            context.play(bean.vid,bean.videoUrl,true,false)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val llContent = itemView.findViewById<LinearLayout>(R.id.ll_content)
        val tvTags = itemView.findViewById<TextView>(R.id.tv_tags)
        val ivPlayer = itemView.findViewById<ImageView>(R.id.iv_player)

    }
}
