/*
 * Holds one record of thirteen String properties that can be passed through Java serialization as
 * a whole.
 */
package com.norsaro.beauty.bean

import java.io.Serializable

/**
 * Every property is a read-only String, so serializing this object needs no other Serializable
 * type.
 */
data class livelog(
    val channelPwd: String,
    val clientLinks: String,
    val createTime: String,
    val createUserId: String,
    val headerImage: String,
    val id: String,
    val liveId: String,
    val nickName: String,
    val roleList: String,
    val type: String,
    val updateTime: String,
    val updateUserId: String,
    val webLinks: String
):Serializable
