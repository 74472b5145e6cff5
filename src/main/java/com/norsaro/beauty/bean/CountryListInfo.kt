package com.norsaro.beauty.bean

/**
 * 国家列表信息
 */
data class CountryListInfo(
    /**国家adcode*/
    val countryAdcode: String,
    /**国家名称*/
    val countryName: String,
    /**国家英文名称*/
    val countryEnName: String,
    /**国家中文繁体名称*/
    val countryTwName: String,
    /**城市列表*/
    val cityVoList: MutableList<CityInfo>,
    /**是否选中*/
    var select: Boolean = false
)
