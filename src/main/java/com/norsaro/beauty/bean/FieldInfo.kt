package com.norsaro.beauty.bean

/**
 * 规划师擅长领域
 */
data class FieldInfo(
    val majorField: String
)
