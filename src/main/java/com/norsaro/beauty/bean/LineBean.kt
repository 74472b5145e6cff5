package com.norsaro.beauty.bean

/**
 * 直播轮播指示器
 */
data class LineBean(
    var isSelect: Boolean
)
