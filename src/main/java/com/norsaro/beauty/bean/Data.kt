/*
 * Holds one read-only item record with ids, image, link, order number, and nested product, catalog
 * and person data.
 */
package com.norsaro.beauty.bean

import java.io.Serializable

/**
 * Java serialization of an instance also requires Product, ProductCatalog and PersonInfo to be
 * Serializable.
 */
data class Data(
    val dataType: Int,
    val id: String,
    val image: String,
    val indexFloorId: Int,
    val linkUrl: String,
    val mIndexFloor: String,
    val orderNo: Int,
    val product: Product,
    val productCatalogs: List<ProductCatalog>,
    val refId: String,
    val remark: String,
    val title: String,
    val personInfo: PersonInfo,
) : Serializable
