/*
 * Immutable record of a bind status code, head image URL and nickname.
 */
package com.norsaro.beauty.bean

data class ThirdPartyBean(
    val bindStatus: Int,
    val headImageUrl: String,
    val nickName: String
)
