/*
 * Product record whose masterImg alone can be reassigned after construction.
 */
package com.norsaro.beauty.bean

data class ProductX(
    val name1: String,
    var masterImg: String,
    val id: String
)
