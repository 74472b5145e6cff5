/*
 * Immutable record of one browsed product, with every field a non-null String.
 */
package com.norsaro.beauty.bean

data class MineOnLineBean(
    val browseRecordId: String,
    val createTime: String,
    val image: String,
    val name: String,
    val productId: String,
    val updateTime: String,
    val mallPcPrice: String
)
