package com.norsaro.beauty.bean

/**
 * 二级分类 name
 * CN,EN,TW,
 */
data class CourseScreenSecondInfo(
    val name: String,
    val twName: String,
    val enName: String,
    val value: String,
    val key: String,
    var isSelect: Boolean? = false //是否被选择
)
