package com.norsaro.beauty.bean

/**
 * JuHeCityCodeBean 的扩展地址信息；city 为空时用 district
 */
data class Ext(
    val city: String?,
    val district: String
)
