/*
 * Holds one schedule entry with its title, day, times, location and linked product.
 */
package com.norsaro.beauty.bean

/**
 * Only day, productName, vid and channelId are var and can change after construction.
 */
data class PlannerScheduleInfo(
    val title: String,
    var day: String,
    val startTime: String,
    val endTime: String,
    val location: String,
    val time: String,
    val chineseTime: String,
    val headImageUrl: String,
    val productType: Int,
    var productName: String,
    val mode: String,
    val productId: String,
    var vid: String,
    var channelId: String,
)
