/*
 * Holds one course category; only isSelect is mutable and nullable, defaulting to false, and the
 * class implements java.io.Serializable.
 */
package com.norsaro.beauty.bean.learnCourse

import java.io.Serializable

data class LearnCourseTypeInfo(
    val id: String,
    val name: String,
    val taiwanName: String,
    val englishName: String,
    val path: String,
    val pid: String,
    val productTypeId: String,
    val type: Int,
    val typeName: String,
    val image: String,
    val productCateRecommendType: Int,
    var isSelect: Boolean? = false
) : Serializable
