package com.norsaro.beauty.bean

/**
 * 城市信息
 */
data class CityInfo(
    /**城市adcode*/
    val cityAdcode: String,
    /**城市citycode*/
    val cityCitycode: String,
    /**城市名称*/
    val cityName: String,
    /**城市中文名称*/
    val cityCnName: String,
    /**城市英文名称*/
    val cityEnName: String,
    /**省adcode*/
    val provinceAdcode: String,
    /**省名称*/
    val provinceName: String,
    /**省英文名称*/
    val provinceEnName: String,
    /**城市中文繁体名称*/
    val cityTwName: String
)
