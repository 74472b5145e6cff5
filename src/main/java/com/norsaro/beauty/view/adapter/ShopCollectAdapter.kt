/*
 * Shows collected shops as swipeable rows with a name, a read-only star rating and a score line.
 * The delete button in the swipe area only reports the shop's id to the listener set through
 * setItemClickCancelListening; the adapter never removes the row itself, so that is left to the
 * caller. Tapping the row body opens WebActivity on the shop's page URL built by
 * Common.agencyHome.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.ShopInfo
import com.norsaro.beauty.customView.StarBar
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

class ShopCollectAdapter(var context: Context, var shopList: List<ShopInfo>) : RecyclerSwipeAdapter<ShopCollectAdapter.ViewHolder>() {
    /**
     * Stays null until set, and a delete tap is then ignored.
     */
    var mItemClickCancelListening: ItemClickCancelListening? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_shop_collect, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return shopList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (shopList[position] == null) {
            return
        }
        var info = shopList[position]
        holder.txtTitle.text = if (info.sellerName.isNullOrEmpty()) "" else info.sellerName
        holder.starView.setClickAble(false)
        // No score gives 0 stars; "4.5" gives 4.5 stars.
        holder.starView.setStarMark(if (info.scoreService.isNullOrEmpty()) 0f else info.scoreService.toFloat())
        // The text drops the fraction: "4.7" becomes 4.7f, then 4, followed by the minute string.
        holder.txtScore.text =
                "${if (info.scoreService.isNullOrEmpty()) "0" else "" + info.scoreService.toFloat().toInt()}${context.getString(R.string.minute)}"

        holder.txtDelete.setOnClickListener {
            mItemClickCancelListening?.let {
                // The id is the one captured at bind time for this row.
                it.cancelItem(info.id)
            }
        }
        holder.rlShopH5.click {
            // The URL goes under the extra key "url".
            context.startActivity(Intent(context,WebActivity::class.java).putExtra("url",Common.agencyHome(info.id)))
        }
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var starView: StarBar = itemView.findViewById(R.id.starBar)
        var txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        var txtScore: TextView = itemView.findViewById(R.id.txt_score)
        var rlShopH5: RelativeLayout = itemView.findViewById(R.id.rl_shop)
        var swlayout: SwipeLayout = itemView.findViewById(R.id.swl_layout)
        var txtDelete: TextView = itemView.findViewById(R.id.txt_delete)
    }

    fun setItemClickCancelListening(listening: ItemClickCancelListening) {
        this.mItemClickCancelListening = listening
    }

    /**
     * The owner implements this to act on a delete tap; the argument is ShopInfo.id.
     */
    interface ItemClickCancelListening {
        fun cancelItem(sellerId: String)
    }
}
