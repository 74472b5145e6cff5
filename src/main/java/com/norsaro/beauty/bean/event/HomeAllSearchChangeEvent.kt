/*
 * Holds one mutable Int position; equality and copy compare only that field.
 */
package com.norsaro.beauty.bean.event

data class HomeAllSearchChangeEvent(
    var position: Int
)
