/*
 * Holds one class schedule entry; four properties are var so callers can reassign them after
 * construction.
 */
package com.norsaro.beauty.bean

/**
 * As a data class, equals and hashCode cover all fourteen properties, so reassigning day,
 * productName, vid or channelId changes both.
 */
data class classScheduleInfo(
    val title: String,     //人体解剖学
    var day: String,    //周一
    val startTime: String,    //0800
    val endTime: String,    //0900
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
