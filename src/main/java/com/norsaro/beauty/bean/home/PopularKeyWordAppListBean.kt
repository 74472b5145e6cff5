/*
 * Holds one keyword record with its link, location fields and audit fields. All fields are
 * read-only and non-null; only sortNumber and states are Int, and the rest are String.
 */
package com.norsaro.beauty.bean.home

data class PopularKeyWordAppListBean(
    val city: String,
    val cityCode: String,
    val cityJson: String,
    val country: String,
    val countryCode: String,
    val createTime: String,
    val createUserId: String,
    val id: String,
    val keyWord: String,
    val linkUrl: String,
    val sortNumber: Int,
    val states: Int,
    val updateTime: String,
    val updateUserId: String
)
