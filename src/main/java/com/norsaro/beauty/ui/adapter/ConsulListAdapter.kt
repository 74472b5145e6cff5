/*
 * Fills consultant cards in a BaseQuickAdapter list of CourseInfo. The name, avatar, served-user
 * count and welfare badge come from the item's personInfo, while the price and currency code come
 * from the item itself. Text fields are set on every bind with empty-string fallbacks, so a
 * recycled view shows no leftover values. The price line is either a per-hour amount or a free
 * label, chosen by whether the price parses above zero. Tapping the card opens WebActivity with a
 * URL built from the consultant id.
 */
package com.norsaro.beauty.ui.adapter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.CourseInfo
import com.norsaro.beauty.data.Common
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.TextPiceUtils
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

class ConsulListAdapter(val mContext: Context) :
    BaseQuickAdapter<CourseInfo, BaseViewHolder>(R.layout.item_list_conultant) {
    override fun convert(holder: BaseViewHolder, item: CourseInfo) {
        var userInfo = item.personInfo
        // A null or blank name both end up as "", so the TextView is always overwritten.
        holder.setText(com.norsaro.education.R.id.tv_name, userInfo?.name?.let {
            if (it.isNotBlank()) {
                it
            } else {
                ""
            }
        } ?: "")

        // The image URL gets the same fallback: a missing or blank value is passed to
        // GlideManager.circular as "".
        GlideManager.circular(mContext, userInfo?.imageCommodity?.let {
            if (it.isNotBlank()) {
                it
            } else {
                ""
            }
        } ?: "", holder.getView(com.norsaro.education.R.id.iv_iamge))
        // The flags overload of Html.fromHtml exists from API 24; older devices use the
        // single-argument form with the same HTML string, where the count is wrapped in a colored
        // font tag between the service and users labels.
        if (Build.VERSION.SDK_INT >= 24) {
            holder.setText(
                com.norsaro.education.R.id.tv_sevice_num,
                Html.fromHtml(
                    context.resources.getString(R.string.service) + "<font color=\"#EC3E3E\">" + userInfo?.orderCountOver + "</font>" + context.resources.getString(
                        R.string.users
                    ), Html.FROM_HTML_MODE_LEGACY
                )
            )
        } else {
            holder.setText(
                com.norsaro.education.R.id.tv_sevice_num,
                Html.fromHtml(
                    context.resources.getString(R.string.service) + "<font color=\"#EC3E3E\">" + userInfo?.orderCountOver + "</font>" + context.resources.getString(
                        R.string.users
                    )
                )
            )
        }
        val tvPrice = holder.getView<TextView>(com.norsaro.education.R.id.tv_price)
        val s = item.mallPcPriceConvert
        // The value is parsed as a double: "50" takes the paid branch, while "0", "-5" or a blank
        // or null value takes the free branch.
        if (!s.isNullOrBlank() && !(s.toDouble() <= 0)) {//是收费咨询师
            // A null code is passed as "", and the price string goes in unchanged.
            val symbol = TextPiceUtils.changTVsize(item.code ?: "", s.toString()).toString()
            // The label ends in "/" and the hour string, giving a per-hour price.
            tvPrice.text = symbol + "/" + context.getString(R.string.hour)
            // Both branches set the text size, so a recycled view never keeps the size from the
            // other branch.
            tvPrice.textSize = 17f
        } else {
            tvPrice.text = context.getString(R.string.free_of_charge)
            tvPrice.textSize = 15f
        }

        // The id is read from item.personInfo at click time, so a null personInfo passes null to
        // Common.plannerCoourseDetails.
        holder.getView<ConstraintLayout>(com.norsaro.education.R.id.consultant_list).click {
            val intent = Intent(context, WebActivity::class.java)
            context.startActivity(
                intent.putExtra(
                    "url",
                    Common.plannerCoourseDetails(item.personInfo?.id)
                )
            )
        }
        // The badge shows only when volunteerActivities is exactly 1; null or any other value
        // hides it.
        if (userInfo?.volunteerActivities == 1) {
            holder.setGone(com.norsaro.education.R.id.iv_public_welfare,false)
        } else {
            holder.setGone(com.norsaro.education.R.id.iv_public_welfare,true)
        }

    }
}
