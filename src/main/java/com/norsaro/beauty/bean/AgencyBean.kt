/*
 * Immutable seller record: names, description, image, integer flags and an order count;
 * productFrontVoList is typed Any.
 */
package com.norsaro.beauty.bean

data class AgencyBean (
val id: String,
val isButtonDisplayed: Int,
val isPersonInfo: Int,
val name: String,
val nature: Int,
val orderCountOver: Int,
val personInfoId: String,
val productFrontVoList: Any,
val sellerDes: String,
val sellerImage: String,
val sellerName: String
    )
