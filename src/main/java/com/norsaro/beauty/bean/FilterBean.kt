package com.norsaro.beauty.bean

/**
 * 筛选分组；select 为展开状态
 */
data class FilterBean(
    val name: String,
    var select: Boolean,
    val list: List<FilterData>
)
