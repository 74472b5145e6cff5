/*
 * Shows a list of OrderInfo records as RecyclerView rows. Product type, class type and order
 * status codes become labels, colors and visible buttons, and row taps open WebActivity with a URL
 * built by Common. onCreateViewHolder inflates the row and ViewHolder looks up its views once.
 * onBindViewHolder then fills those views on every reuse, so it first resets the status color and
 * hides the pay and evaluation views before applying the status. The evaluation button reports
 * through mListener, which reaches a caller only after setOnItemClickListener has been called.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.OrderInfo
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.ResourcesUtil
import com.norsaro.beauty.utils.TextPiceUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

/**
 * Rows are read from dataList by position, and the adapter never changes the list itself.
 */
class OrderAdapter(val context: Context, val dataList: List<OrderInfo>) :
    RecyclerView.Adapter<OrderAdapter.ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // Passing attachToRoot as false leaves it to RecyclerView to add the row to the parent.
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_oreder_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        // Only codes 1, 2 and 4 set a label. Any other productType keeps whatever text this reused
        // holder showed for its previous row.
        when (data.productType) {
            1 -> holder.tvProductType.text=context.getString(R.string.space)//空间
            2 -> holder.tvProductType.text=context.getString(R.string.course)//课程
            4 -> holder.tvProductType.text=context.getString(R.string.consultation_service) //咨询服务
        }
        when(data.classType){

        }
        // For courses (productType 2) the class type replaces the course label: 0 gives offline, 1
        // live and 2 video.
        if (data.productType==2){
            when(data.classType){
                0->{
                    holder.tvProductType.text=context.getString(R.string.offline_course)
                }
                1->{
                    holder.tvProductType.text=context.getString(R.string.live_course)
                }
                2->{
                    holder.tvProductType.text=context.getString(R.string.video_course)
                }
            }
        }
        // This runs after the block above, so class types 1 and 2 always end up with the
        // online-study label, and the live and video labels are overwritten.
        if ((data.productType==2&&data.classType==1)||(data.productType==2&&data.classType==2)){
            holder.tvProductType.text=context.getString(R.string.on_line_study)
        }
        // A holder is reused, so these defaults come first. Any status besides 1, 20, 6 and 7
        // keeps the txt_33 color with both buttons hidden.
        holder.tvStatus.setTextColor(ResourcesUtil.getColor(R.color.txt_33))
        holder.tvPay.setVisibility(View.GONE)
        holder.tvOrderEvaluation.setVisibility(View.GONE)
        when(data.orderStatus){
            1->{
                holder.tvStatus.setTextColor(ResourcesUtil.getColor(R.color.title_red))
                holder.tvStatus.text=context.getString(R.string.unpaid)
                holder.tvPay.setVisibility(View.VISIBLE)
                // payText is the text the layout gave tv_pay when the holder was built. It
                // restores the label after a status-6 bind may have set soon_learn.
                holder.tvPay.text=holder.payText
            }
            20->{
                holder.tvStatus.setTextColor(ResourcesUtil.getColor(R.color.title_red))
                holder.tvStatus.text=context.getString(R.string.to_be_used)
            }
            6->{
                holder.tvStatus.setTextColor(ResourcesUtil.getColor(R.color.title_red))
                holder.tvStatus.text=context.getString(R.string.off_the_stocks)
                if ((data.productType==2&&data.classType==1)||(data.productType==2&&data.classType==2)){
                    holder.tvPay.setVisibility(View.VISIBLE)
                    holder.tvPay.text=context.getString(R.string.soon_learn)
                }
                // In status 6 the evaluation view is always shown. discussStatus 1 picks
                // select_order_evaluate, and any other value picks order_evaluate.
                if (data.discussStatus==1){
                    holder.tvOrderEvaluation.setVisibility(View.VISIBLE)
                    holder.tvOrderEvaluation.text=context.getString(R.string.select_order_evaluate)
                }else{
                    holder.tvOrderEvaluation.setVisibility(View.VISIBLE)
                    holder.tvOrderEvaluation.text=context.getString(R.string.order_evaluate)
                }
                holder.tvOrderEvaluation.click {
                    // The safe call means a tap does nothing while no listener is set.
                    mListener?.onItemClick(data.orderPsn,data.discussStatus)
                }
            }
            7->{
                holder.tvStatus.setTextColor(ResourcesUtil.getColor(R.color.title_red))
                holder.tvStatus.text=context.getString(R.string.canceled)
            }
        }
        // Tapping the seller area opens the business page built from sellerId.
        holder.relatCurriculum.click {
            context.startActivity(
                Intent(context, WebActivity::class.java)
                    .putExtra("url", Common.businessUrl(data.sellerId))
            )
        }

        holder.tvTitle.text=data.productName
        holder.orderTitle.text=data.sellerName
        // A null or blank image still calls GlideManager.circular, with an empty path, so the
        // ImageView is not simply left untouched.
        if (!data.productMasterImage.isNullOrBlank()){
            GlideManager.circular(context,data.productMasterImage,holder.ivIcon)
        }else{
            GlideManager.circular(context,"",holder.ivIcon)
        }
        // A null currency code becomes an empty string for changTVsize. A null or blank amount
        // clears the price text.
        holder.tvPrice.text=if (!data.moneyOrder.isNullOrBlank())TextPiceUtils.changTVsize(data.code?:"",data.moneyOrder)else ""
        // The order-details URL uses parentOrderId together with productType.
        holder.llOrderContent.click {
            context.startActivity(
                Intent(context, WebActivity::class.java)
                    .putExtra("url", Common.orderDetails(data.parentOrderId, data.productType))
            )
        }
        // The pay view is visible only for status 1, or for status 6 with an online course. Status
        // 1 sends the user to the cashier desk using orderSn and the logged-in user's id. Other
        // statuses send online courses (type 2, class 1 or 2) to the product page.
        holder.tvPay.click {
            if (data.orderStatus==1){
                context.startActivity(
                    Intent(context, WebActivity::class.java)
                        .putExtra("url",
                            Common.cashierDesk(data.orderSn, MyApplication.getInstance().loginUser.id))
                        .putExtra("productType", data.productType)
                )
            }else{
                if ((data.productType==2&&data.classType==1)||(data.productType==2&&data.classType==2)){
                    context.startActivity(
                        Intent(context, WebActivity::class.java)
                            .putExtra("url",
                                Common.productDetaisUrl(data.productId,data.productType))
                    )
                }else{
                    context.startActivity(
                        Intent(context, WebActivity::class.java)
                            .putExtra("url",
                                Common.cashierDesk(data.orderSn, MyApplication.getInstance().loginUser.id))
                            .putExtra("productType", data.productType)
                    )
                }
            }

        }

    }
    /**
     * If this is left null or set to null, evaluation taps are ignored.
     */
    internal var mListener: OnItemClickListener? = null
    //定义接口点击事件的接口回调
    interface OnItemClickListener {
        //点击事件
        fun onItemClick(orderPsn:String,discussStatus:Int)
    }
    //点击事件初始化
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPay: TextView=itemView.findViewById(R.id.tv_pay)
        /**
         * This is read once, when the holder is built and before any bind changes tv_pay.
         */
        val payText: CharSequence=tvPay.text
        val orderTitle=itemView.findViewById<TextView>(R.id.order_title)
        val llOrderContent=itemView.findViewById<ConstraintLayout>(R.id.ll_order_content)
        val tvProductType=itemView.findViewById<TextView>(R.id.tv_product_type)
        val tvStatus=itemView.findViewById<TextView>(R.id.tv_status)
        val relatCurriculum=itemView.findViewById<RelativeLayout>(R.id.relat_curriculum)
        val ivIcon=itemView.findViewById<ImageView>(R.id.iv_icon)
        val tvTitle=itemView.findViewById<TextView>(R.id.tv_title)
        val tvPrice=itemView.findViewById<TextView>(R.id.tv_price)
        val tvOrderEvaluation=itemView.findViewById<TextView>(R.id.tv_order_evaluation)
    }
}
