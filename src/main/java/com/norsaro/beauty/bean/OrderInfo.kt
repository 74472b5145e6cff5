/*
 * Holds one order's identifiers, product details and integer status fields.
 */
package com.norsaro.beauty.bean

/**
 * Only the last four properties are var, so they can be reassigned after construction.
 */
data class OrderInfo(
    val id: String,
    val parentOrderId: String,
    val moneyOrder: String,
    val orderStatus: Int,
    val productAddress: String,
    val productId: String,
    val productMasterImage: String,
    val productName: String,
    val productType: Int,
    val discussStatus: Int,
    val orderSn: String,
    val orderPsn: String,
    var classType:Int,//	课程类型
    var code:String,	//	提货码
    var sellerName: String,	//	销售员姓名
    var sellerId: String,	//	销售员id
)
