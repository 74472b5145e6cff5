package com.norsaro.beauty.bean

/**
 * 筛选项；价格区间的项带最低价、最高价
 */
data class FilterData(
    val name: String,
    var select: Boolean,
    val lowestPrice: String,
    val highestPrice: String
)
