/*
 * Four string fields, Serializable so instances can pass through Java serialization.
 */
package com.norsaro.beauty.bean

import java.io.Serializable

data class Product(val id: String, val name1: String, val actualSales: String, val masterImg: String) :
    Serializable
