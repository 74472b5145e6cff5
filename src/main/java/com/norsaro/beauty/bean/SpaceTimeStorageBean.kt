package com.norsaro.beauty.bean

/**
 * 空间搜索所选时间，以 JSON 传给空间详情页
 */
data class SpaceTimeStorageBean(
    var timeType: String = "",
    var startTime: String = "",
    var endTime: String = "",
    var dateArr: String = ""
)
