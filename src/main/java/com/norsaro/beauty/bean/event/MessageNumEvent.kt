/*
 * Wraps one mutable Int count; two instances are equal when their counts match.
 */
package com.norsaro.beauty.bean.event

data class MessageNumEvent(
    var count: Int
)
