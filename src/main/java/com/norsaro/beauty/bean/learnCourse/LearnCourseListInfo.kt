/*
 * Holds one course list entry; every field is a non-null String, so prices arrive as text rather
 * than numbers.
 */
package com.norsaro.beauty.bean.learnCourse

data class LearnCourseListInfo(
    val id: String,
    val name1: String,
    val masterImg: String,
    val code: String,
    val currency: String,
    val mallPcPrice: String,
    val mallPcPriceConvert: String,
    val ext1: String,
    val classType: String,
    val englishClassType: String,
    val taiwanClassType: String,
)
