package com.norsaro.beauty.bean

/**
 * 日程列表条目：productType 1、2 为课程/空间，其它为咨询
 */
data class AdapterScheduleInfo(
    val title: String,
    val location: String,
    val chineseTime: String,
    val headImageUrl: String,
    val productType: Int,
    val productName: String,
    val mode: String,
    val productId: String,
    val channelId: String?
)
