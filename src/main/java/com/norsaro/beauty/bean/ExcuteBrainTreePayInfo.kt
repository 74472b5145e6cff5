package com.norsaro.beauty.bean

/**
 * PayPal（Braintree）支付结果
 */
data class ExcuteBrainTreePayInfo(
    val orderId: String
)
