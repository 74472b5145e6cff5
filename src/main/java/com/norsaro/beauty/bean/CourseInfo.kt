/*
 * Holds one course record with nested attribute and person records; most values, even price-named
 * ones, are strings.
 */
package com.norsaro.beauty.bean

/**
 * As a data class, equality and hashCode include the var fields, so mutating an instance already
 * used as a hash key breaks lookups.
 */
data class CourseInfo(
    val id: String,
    val name1: String,
    val mallPcPriceConvert: String,
    val mallPcPrice: String,
    val masterImg: String,
    val attr: List<AttrInfo?>,
    val distance: String,
    var isFree: String,
    var peopleNum: String,
    var apply: String,
    var district: String,
    var address: String,
    var classroomArea: String,
    var maximumCapacity: String,
    var hourPrice: String,
    var dayPrice: String,
    var sellerNature: Int,
    var classType: String,
    val orderCountOver: Int,
    var personInfo: PersonInfo,
    var code: String
) {

    data class AttrInfo(
        val name: String,
        val value: String
    )

    /**
     * Its orderCountOver is a String, unlike the course's Int field of that name.
     */
    data class PersonInfo(
        val name: String,
        val imageCommodity: String,
        val fields: List<FieldInfo?>,
        val sellerId: String,
        val id: String,
        val orderCountOver: String,
        val volunteerActivities: Int
    )
}
