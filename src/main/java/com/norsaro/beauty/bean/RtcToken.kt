package com.norsaro.beauty.bean

import java.io.Serializable

/**
 * RTC token data class.
 */
data class RtcToken(
    val uid: Int,
    val rtmToken: String,
    val rtcToken: String,
    val liveState: Int
) : Serializable
