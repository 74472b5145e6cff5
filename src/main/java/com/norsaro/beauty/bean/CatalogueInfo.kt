/*
 * Describes one course catalogue entry whose childCourseSubjects list nests further entries into a
 * tree; unfold and isSelect are its only mutable fields.
 */
package com.norsaro.beauty.bean

/**
 * Data-class equality covers unfold and isSelect, so toggling either one changes the results of
 * equals and hashCode.
 */
data class CatalogueInfo(
    val channelId: String,
    val channelPwd: String,
    val childCourseSubjects: List<CatalogueInfo>,
    val courseDay: String,
    val courseEndTime: String,
    val courseNo: String,
    val courseStartTime: String,
    val courseUnit: String,
    val freeClasses: Int,
    val id: String,
    val playBackUrl: String,
    val playUrl: String,
    val vid: String,
    val videoDuration: String,
    val videoUrl: String,
    var unfold: Boolean = false,
    var isSelect: Boolean = false
)
