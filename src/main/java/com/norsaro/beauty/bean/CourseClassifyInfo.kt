/*
 * Describes one course category as a tree node, with names in three languages, its parent's names
 * and its nested child categories.
 */
package com.norsaro.beauty.bean

/**
 * The parent names and isSelect can change after construction, and isSelect is nullable but
 * defaults to false.
 */
data class CourseClassifyInfo(
    val name: String,
    val taiwanName: String,
    val englishName: String,
    var parentName: String,
    var parentTwName: String,
    var parentEnName: String,
    val path: String,
    val id: String,
    val image: String,
    val pid: String,
    val children: List<CourseClassifyInfo>,
    var isSelect: Boolean? = false
)
