package com.norsaro.beauty.bean

import java.io.Serializable

/**
 * Product category data class.
 */
data class ProductCatalog(
    val classType: Int,
    val day: String,
    val endTime: String,
    val name: String,
    val productId: String,
    val startTime: String,
    val state: Int
) : Serializable
