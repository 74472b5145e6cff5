/*
 * Fills each row of a BaseQuickAdapter list with one circular image loaded from the item's image
 * field and makes the row tappable. A tap starts WebActivity with the item's linkUrl under the
 * "url" extra as it is. This differs from the other home adapters, which build the URL from a
 * product id.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.Data
import com.norsaro.beauty.data.net.GlideManager
import com.norsaro.beauty.utils.click
import com.norsaro.beauty.view.activity.WebActivity

class HomeSpaceAdapter(val mContext: Context) : BaseQuickAdapter<Data, BaseViewHolder>(R.layout.item_home_space_layout, null) {
    override fun convert(holder: BaseViewHolder, data: Data) {
        val iv = holder.getView<ImageView>(com.norsaro.education.R.id.iv_icon)
        GlideManager.circular(mContext, data.image, iv)

        val llContent = holder.getView<View>(com.norsaro.education.R.id.ll_content)
        llContent.click {
            mContext.startActivity(Intent(mContext, WebActivity::class.java).putExtra("url", data.linkUrl))
        }
    }


}
