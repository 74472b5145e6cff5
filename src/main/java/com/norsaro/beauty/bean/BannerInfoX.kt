/*
 * Immutable pair of an image string and a createUserId; generated equality compares both.
 */
package com.norsaro.beauty.bean

data class BannerInfoX(
    val createUserId: String,
    val image: String
)
