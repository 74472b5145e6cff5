/*
 * Mutable type with child TypeData list; equality and hash follow list contents.
 */
package com.norsaro.beauty.bean

import java.util.ArrayList

data class TypeBean(
    val id: String,
    var name: String,
    var select: Boolean,
    var list: ArrayList<TypeData>

)
