package com.norsaro.beauty.bean

/**
 * @Description: 商圈筛选条件的对象
 */
data class BusinessAreaScreenInfo(
    val areaCode: String,
    val areaName: String,
    val areaTwName: String,
    val areaEnName: String,
    val yuliBusinessCircleCode: String,
    val yuliBusinessCircleTwName: String,
    val yuliBusinessCircleName: String,
    val yuliBusinessCircleEnName: String,
    val id: String,
    val locationBusinessList: List<BusinessAreaScreenInfo>,
    var isSelect: Boolean? = false
)
