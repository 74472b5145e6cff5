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
        // nature 1 shows the individual label; every other value shows the organization label.
        holder.setText(R.id.tv_nature,if(item.nature==1) mContext.getString(R.string.individual)  else mContext.getString(R.string.organization))
        holder.setText(R.id.tv_name,if (item.sellerName.isNullOrEmpty()) "" else item.sellerName)
        // A null or blank image URL skips loading entirely.
        item.sellerImage?.let {  if (it.isNotBlank()){GlideManager.image(context,item.sellerImage,holder.getView<ImageView>(R.id.tv_avatar)) }}
        var sp=  SpannableString(mContext.getString(R.string.served)+item.orderCountOver+mContext.getString(R.string.user))
        // The span covers index 3 to length-2, which assumes the served prefix is 3 characters and
        // the user suffix is 2. For example, with a count of "15" it colors indices 3 to 5, which
        // is just the count. Translations of other lengths color the wrong characters.
        sp.setSpan(ForegroundColorSpan(mContext.resources!!.getColor(R.color.txt_FF7272)), 3, sp.length-2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        holder.setText(R.id.tv_server_num,sp)
        holder.setText(R.id.tv_content,if (item.sellerDes.isNullOrEmpty()) "" else UiUtils.setHtmlText(item.sellerDes).trim().toString())
        //跳转个人或机构
        var tvInfo=holder.getView<TextView>(R.id.tv_info)
        // Individuals link by personInfoId and organizations by id. The entry is hidden when that
        // id is blank, so a click never builds a URL without one.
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
