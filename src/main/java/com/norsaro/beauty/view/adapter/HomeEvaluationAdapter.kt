/*
 * Binds one evaluation banner image per row. It picks one of two image sets from the item's image
 * field and hands that set to CommonUtils.setLanguageImage, which chooses among its three
 * resources.
 */
package com.norsaro.beauty.view.adapter

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norsaro.beauty.R
import com.norsaro.beauty.bean.BannerInfo
import com.norsaro.beauty.utils.CommonUtils

class HomeEvaluationAdapter  (val mContext: Context) :
    BaseQuickAdapter<BannerInfo, BaseViewHolder>(R.layout.item_home_evaluation_layout) {
    override fun convert(holder: BaseViewHolder, item: BannerInfo) {

        val imageView = holder.getView<ImageView>(R.id.iv_evaluation)

        // An image value of "0" selects the first set, and any other value, null included, selects
        // the second.
        if (item.image == "0") {
            CommonUtils.setLanguageImage(imageView, R.mipmap.home_evaluation, R.mipmap.home_evaluation3, R.mipmap.home_evaluation3)
        }else {
            CommonUtils.setLanguageImage(imageView, R.mipmap.home_evaluation2, R.mipmap.home_evaluation4, R.mipmap.home_evaluation4)
        }



    }
}
