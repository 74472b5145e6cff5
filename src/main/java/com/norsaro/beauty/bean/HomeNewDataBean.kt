/*
 * Pairs a home banner with an ordered list of HomeDataBean floors.
 */
package com.norsaro.beauty.bean

data class HomeNewDataBean(
    val banner: HomeBannerInfo,
    val floor: ArrayList<HomeDataBean>,
)
