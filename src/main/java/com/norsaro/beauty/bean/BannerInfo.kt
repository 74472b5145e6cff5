/*
 * Immutable pair of an image string and a link URL.
 */
package com.norsaro.beauty.bean

data class BannerInfo(
    val image: String,
    val linkUrl: String
    )
