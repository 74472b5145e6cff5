/*
 * Holds one live record as an immutable value: identifiers, times kept as strings, integer codes
 * next to text fields, a certificate list and screen and whiteboard identifiers.
 */
package com.norsaro.beauty.bean.live

/**
 * As a data class, equality and copy cover every field; currentBigScreenUid is typed Any, so
 * readers must check its runtime type before use.
 */
data class LiveInfo(
    val channelNo: String,
    val createTime: String,
    val createUserId: String,
    val currentBigScreenUid: Any,
    val currentPlayerUid: String,
    val endTime: String,
    val id: String,
    val liveCertificates: List<LiveCertificate>,
    val liveClassificationId: String,
    val liveName: String,
    val liveStatus: Int,
    val liveStatusName: String,
    val liveTime: String,
    val openPlayback: Int,
    val openPlaybackName: String,
    val playMode: Int,
    val screenId: String,
    val type: Int,
    val typeName: String,
    val updateTime: String,
    val updateUserId: String,
    val whiteBoardChannelId: String
)
