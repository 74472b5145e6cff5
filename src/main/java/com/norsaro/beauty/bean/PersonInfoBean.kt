/*
 * Holds one record of twenty-six read-only values, all typed Any except personInfo, which nests a
 * PersonInfo.
 */
package com.norsaro.beauty.bean

/**
 * Being a data class, equality and copy cover every property, and Any values must be cast before
 * numeric or text use.
 */
data class PersonInfoBean(
    val apply: Any,
    val classType: Any,
    val classroomArea: Any,
    val code: Any,
    val currency: Any,
    val dayPrice: Any,
    val distance: Any,
    val district: Any,
    val englishClassType: Any,
    val ext1: Any,
    val ext1Name: Any,
    val hourPrice: Any,
    val id: Any,
    val isFree: Any,
    val mallPcPrice: Any,
    val mallPcPriceConvert: Any,
    val masterImg: Any,
    val maximumCapacity: Any,
    val name1: Any,
    val peopleNum: Any,
    val personInfo: PersonInfo,
    val productGoodsId: Any,
    val sellerNature: Any,
    val taiwanClassType: Any,
    val totleSales: Any,
    val type: Any
)
