package com.norsaro.beauty.bean

/**
 * 首页轮播图
 */
data class HomeBannerInfo(
    val indexBanners: List<BannerInfo>
)
