/*
 * Holds a location record: its address, business, numeric city code, coordinates kept as strings,
 * and type.
 */
package com.norsaro.beauty.bean

data class JuHeCityCodeBean(
    val address: String,
    val business: String,
    val citycode: Int,
    val ext: Ext,
    val lat: String,
    val lng: String,
    val type: String
)
