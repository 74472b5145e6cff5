package com.norsaro.beauty.bean

/**
 * 首页楼层：cssType 决定 HomeMultiAdapter 的条目样式
 */
data class HomeDataBean(
    val cssType: Int,
    val datas: List<Data>,
    val enName: String,
    val name: String,
    val screeningConditionsCateId: String,
    val twName: String
)
