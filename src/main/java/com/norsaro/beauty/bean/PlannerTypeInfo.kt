/*
 * Pairs a name with an integer value and a mutable selection flag.
 */
package com.norsaro.beauty.bean

/**
 * isSelect starts false unless given.
 */
data class PlannerTypeInfo(
    val name: String,
    val value: Int,
    var isSelect: Boolean = false
)
