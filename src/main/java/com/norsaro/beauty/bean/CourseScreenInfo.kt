package com.norsaro.beauty.bean

/**
 *  一级分类name
 *  CN,EN,TW,
 */
data class CourseScreenInfo(
    val data: MutableList<CourseScreenSecondInfo>,//2级分类data
    val name: String,
    val twName: String,
    val enName: String
)
