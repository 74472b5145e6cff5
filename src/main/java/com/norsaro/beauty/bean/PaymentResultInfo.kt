/*
 * Holds a payment result's product, price and currency as read-only values.
 */
package com.norsaro.beauty.bean

data class PaymentResultInfo(
    val classType: Int,
    val price: String,
    val productId: String,
    val productType: Int,
    val currency: String,
)
