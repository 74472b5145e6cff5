/*
 * Groups three option lists (career, learning, counselType) that share one entry type, so one
 * entry shape serves all three.
 */
package com.norsaro.beauty.bean

/**
 * 课程
 */
data class CourseListInfo(
    var career: List<CareerBean>,
    var learning: List<CareerBean>,
    var counselType: List<CareerBean>) {
    /**
     * Only isSelect is mutable; it starts false and tracks selection.
     */
    data class CareerBean(
        val name: String,
        val twName: String,
        val enName: String,
        val value: Int,
        var  isSelect:Boolean= false  //是否被选择
    )
}
