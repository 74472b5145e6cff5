package com.norsaro.beauty.bean.event

/**
 * 商户身份检查结果；userType "3" 为商户
 */
data class CheckSettleAppEvent(
    var userType: String = ""
)
