/*
 * Holds one type record with its names, path, parent and product-type ids and image, serializable
 * through java.io.Serializable.
 */
package com.norsaro.beauty.bean

import java.io.Serializable

/**
 * isSelect is the only mutable field and is nullable, defaulting to false.
 */
data class HomeTypeInfo(
    val id: String,
    val name: String,
    val taiwanName: String,
    val englishName: String,
    val path: String,
    val pid: String,
    val productTypeId: String,
    val type: Int,
    val typeName: String,
    val image: String,
    val productCateRecommendType: Int,
    var isSelect: Boolean? = false
) : Serializable
