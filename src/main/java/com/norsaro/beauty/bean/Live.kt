/*
 * Immutable data holder for one live room record; every field is a non-null String except
 * liveCertificates, which is a List of livelog.
 */
package com.norsaro.beauty.bean

/**
 * Status and type each come as a raw value paired with a separate display name field.
 */
data class Live(
    val channelNo: String ,
    val createTime: String ,
    val createUserId: String ,
    val currentPlayerUid: String ,
    val id: String ,
    val liveCertificates: List<livelog> ,
    val liveClassificationId: String ,
    val liveName: String ,// 直播间名称
    val liveStatus: String ,
    val liveStatusName: String , //状态
    val liveTime: String ,
    val openPlayback: String ,
    val openPlaybackName: String ,
    val screenId: String ,
    val type: String ,// 类型
    val typeName: String , // 类型
    val updateTime: String ,
    val updateUserId: String ,
    val whiteBoardChannelId: String ,
)
