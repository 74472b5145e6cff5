/*
 * Immutable record of one planner entry with product, seller and price fields, all strings except
 * an integer order count.
 */
package com.norsaro.beauty.bean

/**
 * Every field is required with no defaults, so callers must supply each value.
 */
data class PlannerInfo(
    val code: String,
    val collectionRecordId: String,//收藏记录ID
    val currency: String,
    val id: String,
    val imageCommodity: String,
    val imagePerson: String,
    val majorField: String,
    val mallPcPrice: String,
    val mallPcPriceConvert: String,
    val name: String,
    val orderCountOver: Int,
    val productId: String, //商品id
    val sellerId: String,
)
