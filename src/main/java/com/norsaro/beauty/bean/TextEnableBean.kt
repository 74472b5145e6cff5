/*
 * Holds a text with a changeable enabled flag and optional selected text.
 */
package com.norsaro.beauty.bean

data class TextEnableBean(
    val txt: String,
    var enable: Boolean,
    var selectTxt: String = "",
)
