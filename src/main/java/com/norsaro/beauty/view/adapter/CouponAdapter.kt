/*
 * Turns a list of CouponBean entries into RecyclerView rows inflated from item_coupon, one row per
 * entry. onCreateViewHolder inflates a row, and the inner ViewHolder finds its child views once.
 * onBindViewHolder then fills those views from the bean at each position. A row's expanded section
 * follows the bean's check flag, which the adapter never changes itself, so a new value shows only
 * once the row is bound again. Taps on the detail area report the row position to the listener set
 * through setmClickSelectItemLinstening.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CouponBean
import com.norsaro.beauty.data.net.GlideManager

class CouponAdapter constructor(
    var context: Context,
    var couponList: List<CouponBean>) :
    RecyclerView.Adapter<CouponAdapter.ViewHolder>() {
    /**
     * Stays null until setmClickSelectItemLinstening is called; while it is null, row taps do
     * nothing.
     */
    var mClickSelectItemLinstening: ClickSelectItemLinstening? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the row
        // still gets the parent's layout params.
        var view: View = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false)
        return ViewHolder(view)
    }



    override fun getItemCount(): Int {
        return couponList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean=couponList[position]
        // Rows are recycled, so both branches set the visibility and the arrow image: true shows
        // line_sell with the up arrow, and false hides it with the down arrow.
        if (bean.check) {
            holder.line_sell.visibility=View.VISIBLE
            GlideManager.localImage(context, R.mipmap.arraw_up, holder.ImgArraw)
        } else {
            holder.line_sell.visibility=View.GONE
            GlideManager.localImage(context, R.mipmap.arraw_down, holder.ImgArraw)
        }


        // A null or empty nationality falls back to the yuan sign as the currency prefix.
        holder.txtPrice.text = if (bean.nationality.isNullOrEmpty()) "¥" else bean.nationality
        // The amount drops its fraction: "12.50" shows "12", "30" stays "30", and null or empty
        // shows "0".
        if (bean.couponValue.isNullOrEmpty()) {
            holder.ticketMoney.text = "0"
        } else if (bean.couponValue.contains(".")) {
            holder.ticketMoney.text = bean.couponValue.split(".")[0]
        } else {
            holder.ticketMoney.text = bean.couponValue
        }

        holder.ticketName.text = bean.couponName + ""
        // An empty or null useRange hides the limit line and clears its text, so a recycled row
        // shows no stale range.
        holder.ticketLimit.visibility=if(bean.useRange.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.ticketLimit.text = if(bean.useRange.isNullOrEmpty()) "" else bean.useRange
        holder.ticketTime.text = bean.couponUsageTime
        holder.ticketDetailJor.text = if (bean.remark.isNullOrEmpty()) "" else bean.remark
        when (bean.useStatus) {
            1 -> {//1：未使用 2：已使用 3：过期
                holder.txtState.visibility= View.GONE
            }

            2 -> {
                holder.txtState.visibility= View.VISIBLE
                // Both Chinese locale codes share the zh_use stamp; any other locale gets the
                // English stamp.
                if (MyApplication.getInstance().local == "zhCN") {
                    holder.txtState.setBackgroundResource(R.mipmap.zh_use)
                } else if (MyApplication.getInstance().local == "zhTW") {
                    holder.txtState.setBackgroundResource(R.mipmap.zh_use)
                } else {
                    holder.txtState.setBackgroundResource(R.mipmap.en_use)
                }
            }

            3 -> {
                holder.txtState.visibility= View.VISIBLE
                if (MyApplication.getInstance().local == "zhCN") {
                    holder.txtState.setBackgroundResource(R.mipmap.zh_overdue)
                } else if (MyApplication.getInstance().local == "zhTW") {
                    holder.txtState.setBackgroundResource(R.mipmap.zh_overdue)
                } else {
                    holder.txtState.setBackgroundResource(R.mipmap.en_overdue)
                }
            }
        }

        // The position is captured when the row is bound, while the listener is read at tap time,
        // so a listener set after binding still receives taps.
        holder.llDetailBg.setOnClickListener {
            if (mClickSelectItemLinstening != null) {
                mClickSelectItemLinstening?.clickItem(position)
            }
        }

    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        val txtPrice: TextView
        val ticketName: TextView
        val ticketMoney: TextView
        val ticketTime: TextView
        val ticketDetailJor: TextView
        val ticketLimit: TextView
        val txtState: ImageView
        val ImgArraw: ImageView
        val line_sell: LinearLayout
        val llDetailBg: LinearLayout

        constructor(itemView: View) : super(itemView) {
            txtPrice = itemView.findViewById(R.id.txt_price)
            ticketName = itemView.findViewById(R.id.txt_ticket_name)
            ticketMoney = itemView.findViewById(R.id.txt_ticket_money)
            ticketTime = itemView.findViewById(R.id.txt_ticket_time)
            ticketDetailJor = itemView.findViewById(R.id.txt_detail_jor)
            ticketLimit = itemView.findViewById(R.id.txt_ticket_limit)
            txtState = itemView.findViewById(R.id.txt_ticket_state)
            ImgArraw = itemView.findViewById(R.id.img_arraw)
            line_sell = itemView.findViewById(R.id.line_sell)
            llDetailBg = itemView.findViewById(R.id.ll_detail_bg)
        }


    }

    /**
     * Callback for a tap on a row's detail area; pos is the position the row had when it was last
     * bound.
     */
    interface ClickSelectItemLinstening {
        fun clickItem(pos: Int)
    }

    fun setmClickSelectItemLinstening(listening: ClickSelectItemLinstening) {
        this.mClickSelectItemLinstening = listening
    }


}
