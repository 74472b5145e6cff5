/*
 * Holds one evaluation, with id and content as Strings and score as Int.
 */
package com.norsaro.beauty.bean

data class OrderEvaluationInfo (
    val id: String,
    val content: String,
    val score: Int
)
