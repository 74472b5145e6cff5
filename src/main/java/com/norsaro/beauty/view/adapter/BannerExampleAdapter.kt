/*
 * Supplies the pages of a banner carousel from the youth banner library. Each page is a full-size
 * ImageView, and binding only loads the item's image into it.
 */
package com.norsaro.beauty.view.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.norsaro.beauty.MyApplication
import com.norsaro.beauty.bean.BannerInfo
import com.norsaro.beauty.data.net.GlideManager
import com.youth.banner.adapter.BannerAdapter

/**
 * banner的adapter
 */
class BannerExampleAdapter(mDatas: MutableList<BannerInfo>?) :
    BannerAdapter<BannerInfo, BannerExampleAdapter.BannerViewHolder>(mDatas) {
    /**
     * Each page view is built in code rather than from a layout; MATCH_PARENT in both directions
     * plus FIT_XY stretches the image to fill the page whatever its aspect ratio.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder, data: BannerInfo, position: Int, size: Int) {
        // The load uses the application's base context rather than the image view's own context;
        // position and size are not used.
        GlideManager.image(MyApplication.getInstance().baseContext,data.image,holder.imageView)
    }

    inner class BannerViewHolder(var imageView: ImageView) :
        RecyclerView.ViewHolder(imageView)

}
