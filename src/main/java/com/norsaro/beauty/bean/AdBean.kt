/*
 * Immutable notice record with title, remark, URL, start, end and push times as strings, and
 * integer type, push mode and state codes.
 */
package com.norsaro.beauty.bean

/**
 * Every property is non-null, including pushFollowAction, which is typed Any.
 */
data class AdBean (
val appArea: String,
val appId: String,
val createTime: String,
val createUserId: String,
val endTime: String,
val id: String,
val noticeRemark: String,
val noticeTitle: String,
val noticeType: Int,
val noticeUrl: String,
val pushFollowAction: Any,
val pushMode: Int,
val pushTime: String,
val startTime: String,
val state: Int,
val updateTime: String,
val updateUserId: String
    )
