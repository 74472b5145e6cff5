package com.norsaro.beauty.bean

/**
 * Schedule information class.
 */
data class ScheduleInfo(
    val course: List<classScheduleInfo>,
    val consult: List<SpaceScheduleInfo>,
    val space: List<PlannerScheduleInfo>
)
