/*
 * Selectable entry; changing name or select changes its data-class hash code.
 */
package com.norsaro.beauty.bean

data class TypeData(
    var id: String,
    var name: String,
    var select: Boolean
    )
