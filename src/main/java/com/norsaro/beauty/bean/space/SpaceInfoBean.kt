/*
 * Immutable holder for a single string id, with data-class equality, hashing and copy.
 */
package com.norsaro.beauty.bean.space

data class SpaceInfoBean(
    val id: String
)
