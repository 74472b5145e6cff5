/*
 * Wraps one mutable Int count; two instances are equal when their counts match.
 */
package com.norsaro.beauty.bean.event

data class WorkMessageNumEvent(
    var count: Int
)
