/*
 * Immutable region entry that lists its districts. Each level carries an adcode plus plain, Taiwan
 * and English names.
 */
package com.norsaro.beauty.bean

/**
 * 台湾地址字典：一个省级及其下的区县
 */
data class CityDataBean(
    val adcode: String,
    val districtList: List<District>,
    val englishName: String,
    val name: String,
    val taiwanName: String
) {

    data class District(
        val adcode: String,
        val englishName: String,
        val name: String,
        val taiwanName: String
    )
}
