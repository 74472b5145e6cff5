/*
 * Binds each AgencyBean into one row of item_agency_layout: a nature label, seller name, avatar, a
 * served-count line with the count in colour, and a plain-text description. A nature of 1 counts
 * as an individual and any other value as an organization. The same test picks the label and the
 * page that the info link opens in WebActivity. All binding happens in convert, which the base
 * adapter calls once per visible row.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.AgencyBean
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.UiUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

class AgencyAdapter(val mContext: Context):BaseQuickAdapter<AgencyBean,BaseViewHolder>(R.layout.item_agency_layout,null) {

    override fun convert(holder: BaseViewHolder, item: AgencyBean) {
        holder.setText(R.id.tv_nature,if(item.nature==1) mContext.getString(R.string.individual)  else mContext.getString(R.string.organization))
        holder.setText(R.id.tv_name,if (item.sellerName.isNullOrEmpty()) "" else item.sellerName)
        // Glide loading is skipped for a null or blank image URL, so only a real address triggers
        // a request.
        item.sellerImage?.let {  if (it.isNotBlank()){GlideManager.image(context,item.sellerImage,holder.getView<ImageView>(R.id.tv_avatar)) }}
        var served=mContext.getString(R.string.served)
        // The count is turned into text once so that its length can bound the colour span below.
        var count=item.orderCountOver.toString()
        var sp=  SpannableString(served+count+mContext.getString(R.string.user))
        // The span covers exactly the order count, which starts right after the served prefix,
        // whatever the length of the served and user strings in the current language.
        sp.setSpan(ForegroundColorSpan(mContext.resources!!.getColor(R.color.txt_FF7272)), served.length, served.length+count.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        holder.setText(R.id.tv_server_num,sp)
        // The description is passed through UiUtils.setHtmlText and trimmed, so whitespace around
        // the markup does not show. A null or empty description gives an empty text.
        holder.setText(R.id.tv_content,if (item.sellerDes.isNullOrEmpty()) "" else UiUtils.setHtmlText(item.sellerDes).trim().toString())
        //跳转个人或机构
        var tvInfo=holder.getView<TextView>(R.id.tv_info)
        // The link needs the id that matches the nature: personInfoId for an individual (1), id
        // for an organization (2). A nature of, say, 3 passes neither check, so the link shows
        // with the organization label and opens the agency page with id.
        if((item.nature==1&&(item.personInfoId.isNullOrBlank())) || (item.nature==2&&(item.id.isNullOrBlank()))){//个人是personInfoId，机构是id
            tvInfo.visibility = View.GONE
        }else{
            tvInfo.visibility = View.VISIBLE
            tvInfo.text=if(item.nature==1) mContext.getString(R.string.individual)  else mContext.getString(R.string.organization)
            tvInfo.click {
              if(item.nature==1){
                  context.startActivity(Intent(context, WebActivity::class.java).putExtra("url",Common.plannerCoourseDetails(item.personInfoId)))
              }else{
                  context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", Common.agencyHome(item.id)))
              }
            }
        }
    }
}
