package com.norsaro.beauty.bean

/**
 * 版本更新信息：state 1 可选升级，2 强制升级；terminal 0 为安卓
 */
data class SpleshBean(
    val content: String,
    val contentEn: String,
    val contentTc: String,
    val downloadUrl: String,
    val h5Version: String?,
    val state: Int,
    val terminal: Int
)
