/*
 * Holds one record's immutable values; being a data class, it gets value-based equals, hashCode,
 * copy and componentN from these properties.
 */
package com.norsaro.beauty.bean.live

/**
 * headerImage and roleList are typed Any, so callers must check their runtime type before use;
 * neither accepts null.
 */
data class LiveCertificate(
    val channelPwd: String,
    val clientLinks: String,
    val createTime: String,
    val createUserId: String,
    val headerImage: Any,
    val id: String,
    val liveId: String,
    val nickName: String,
    val roleList: Any,
    val secrteLinks: String,
    val type: Int,
    val updateTime: String,
    val updateUserId: String,
    val webLinks: String
)
