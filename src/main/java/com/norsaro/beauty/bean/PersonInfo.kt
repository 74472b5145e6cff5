/*
 * Holds one person's profile record as an immutable value that can be written to and restored from
 * a byte stream through Java serialization.
 */
package com.norsaro.beauty.bean

import java.io.Serializable

/**
 * Equality, hashCode and copy compare every listed property; each Any-typed value must itself be
 * serializable when written, or serialization fails with NotSerializableException.
 */
data class PersonInfo(
    val areaCode: Any,
    val consultationForm: Any,
    val contactNumber: Any,
    val contactTel: Any,
    val counselType: String,
    val createTime: String,
    val educationExperience: String,
    val extensionNumber: Any,
    val id: String,
    val image: Any,
    val imageCommodity: String,
    val imagePerson: String,
    val internationalAreaCode: Any,
    val intro: String,
    val introduceMyself: String,
    val jobExperience: String,
    val majorField: String,
    val mobilePhone: String,
    val name: String,
    val orderCountOver: Int,
    val sellerId: String,
    val sellerName: Any,
    val serviceTime: String,
    val telPhone: String,
    val telepre: Any,
    val volunteerActivities: Int
) : Serializable
