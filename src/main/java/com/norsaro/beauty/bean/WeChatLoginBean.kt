package com.norsaro.beauty.bean

/**
 * 微信授权导出的用户数据
 */
data class WeChatLoginBean(
    val unionid: String
)
