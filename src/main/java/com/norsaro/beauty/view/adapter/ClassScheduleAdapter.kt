/*
 * Shows a list of schedule entries in two row layouts, chosen by productType: types 1 and 2 use
 * the course layout, and any other value uses the consultation layout. getItemViewType picks the
 * layout and onCreateViewHolder inflates the matching holder. onBindViewHolder then casts the
 * holder using the same type check, so these three methods must agree. A row shows a section
 * header only when its productType differs from the previous row's, so entries should arrive
 * grouped by type. Course buttons open WebActivity with a product detail URL, and consultation
 * rows pass their channel and product ids to the presenter.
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
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.AdapterScheduleInfo
import com.norsaro.beauty.contract.CourseContract
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

/**
 * 日程列表Adapter
 */
class ClassScheduleAdapter (val context: Context,val data: List<AdapterScheduleInfo>,val mPresenter: CourseContract.Presenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * COURSE and CONSULT are the view type codes returned by getItemViewType and compared in
     * onCreateViewHolder and onBindViewHolder; only this class can reassign COURSE.
     */
    var COURSE = 0
        private set
    val CONSULT = 1
    /**
     * Holds whatever string was last passed to setselectTime.
     */
    var selectTime = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == COURSE){
            val view = LayoutInflater.from(context).inflate(
                R.layout.item_class_schedule_layout, parent, false)
            return ViewHolder(view)
        }else{
            val view = LayoutInflater.from(context).inflate(
                R.layout.item_class_schedule_consult_layout, parent, false)
            return ConsultViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = data[position]
        // The holder cast relies on getItemViewType giving the same answer here as when the holder
        // was created for this row.
        if (getItemViewType(position) == COURSE){
            (holder as ViewHolder).apply {
                tvProductType.text = if (info.productType == 2)context.getString(R.string.course) else context.getString(R.string.space)
                ivTypeIcon.setImageResource(if (info.productType == 2)R.mipmap.icon_class_schedule_course else R.mipmap.icon_class_schedule_space)

                // Worked example: for productTypes [2, 2, 1], the header shows at positions 0 and
                // 2 and is hidden at position 1.
                typeHeader.visibility = if (position == 0 || data[position - 1].productType != data[position].productType) View.VISIBLE
                else View.GONE

                tvTitle.text = info.title
                tvAddress.text = info.location
                tvTime.text = info.chineseTime
                tvConsult1.visibility = if (info.productType == 2 || info.productType == 1) View.VISIBLE else View.GONE
                // These mode-based assignments decide the final visibility: mode "0" or "1" shows
                // the button and hides the location icon, and any other mode does the reverse.
                tvConsult1.visibility = if (data[position].mode == "1" || data[position].mode == "0") View.VISIBLE else View.GONE
                iv_location.visibility = if (info.productType == 2 || info.productType == 1) View.GONE else View.VISIBLE
                iv_location.visibility = if (data[position].mode == "1" || data[position].mode == "0") View.GONE else View.VISIBLE

                // Only productType 2 with mode "1" keeps the button visible and clickable. In that
                // case the address line shows productName instead, and a tap opens WebActivity
                // with a "url" extra built from productId and productType. Every other combination
                // hides the button.
                if (info.productType == 2){
                    tvConsult1.text = context.getString(R.string.soon_learn)
                    if (data[position].mode == "1" ){
                        tvAddress.text = info.productName
                        tvConsult1.isEnabled = true
                        tvConsult1.click {
                            context.startActivity(Intent(context, WebActivity::class.java)
                                .putExtra("url", Common.productDetaisUrl(info.productId, info.productType))
                            )
                        }
                    }else{
                        tvConsult1.isEnabled = true
                        tvConsult1.visibility = View.GONE
                    }

                }else{
                    tvConsult1.isEnabled = false
                    tvConsult1.visibility = View.GONE
                }
            }
        }else{
            (holder as ConsultViewHolder).apply {
                // Consultation rows use the same grouping rule as course rows, comparing against
                // the previous entry's productType.
                llConsulTypeHeader.visibility = if (position == 0 || data[position - 1].productType != data[position].productType) View.VISIBLE
                else View.GONE
                tvConstuleTitle.text = info.title
                GlideManager.headerImage(context,info.headImageUrl,ivConsultHeader)
                tvConsultName.text = info.productName
                tvConsultTime.text = info.chineseTime
                // A non-null productId switches the consult button to the "began to consulting"
                // text and red rounded background; a null productId leaves the button's text and
                // background unchanged.
                if(info.productId != null){
                    tvConsult.text = context.getString(R.string.began_to_consulting)
                    tvConsult.setBackgroundResource(R.drawable.bg_r50_title_red)
                }
                // With a channelId, tapping the whole content area calls mPresenter.toLive.
                // Without one, the listener is cleared and the button is disabled and hidden, so a
                // recycled row does not keep a click handler from a previous entry.
                if(info.channelId != null){
                    tvConsult.visibility = View.VISIBLE
                    clConsultContent.click {
                        mPresenter.toLive(info.channelId,info.productId)
                    }
                }else{
                    clConsultContent.setOnClickListener(null)
                    tvConsult.isEnabled = false
                    tvConsult.visibility = View.GONE
                }
            }
        }

    }

    /**
     * Any productType other than 1 or 2 maps to CONSULT; for example, productType 3 or 0 gives a
     * consultation row.
     */
    override fun getItemViewType(position: Int): Int {
        if (data[position].productType == 2 || data[position].productType == 1) {
            return COURSE
        } else {
            return CONSULT
        }
    }



    /**
     * Looks up the course row's child views once when the holder is created, so binding only
     * assigns values.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val typeHeader = itemView.findViewById<LinearLayout>(R.id.ll_type_header)
        val ivTypeIcon = itemView.findViewById<ImageView>(R.id.iv_type_icon)
        val clContent = itemView.findViewById<LinearLayout>(R.id.cl_content)
        val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        val tvAddress = itemView.findViewById<TextView>(R.id.tv_address)
        val tvProductType = itemView.findViewById<TextView>(R.id.tv_product_type)
        val tvConsult1 = itemView.findViewById<TextView>(R.id.tv_consult1)
        val iv_location = itemView.findViewById<ImageView>(R.id.iv_location)
    }
    /**
     * Looks up the consultation row's child views once per holder, like ViewHolder does for course
     * rows.
     */
    inner class ConsultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val llConsulTypeHeader = itemView.findViewById<LinearLayout>(R.id.ll_consult_type_header)
        val tvConsultTime = itemView.findViewById<TextView>(R.id.tv_consult_time)
        val clConsultContent = itemView.findViewById<LinearLayout>(R.id.cl_consult_content)
        val tvConstuleTitle = itemView.findViewById<TextView>(R.id.tv_constule_title)
        val ivConsultHeader = itemView.findViewById<ImageView>(R.id.iv_consult_header)
        val tvConsultName = itemView.findViewById<TextView>(R.id.tv_consult_name)
        val tvConsult = itemView.findViewById<TextView>(R.id.tv_consult)
    }

    /**
     * Only stores the value; it does not refresh any rows.
     */
    fun setselectTime(time:String){
        selectTime = time
    }
}
