/*
 * Immutable pair of an app identifier and its SDK token.
 */
package com.norsaro.beauty.bean

data class WhiteAppIdToken(
    val appIdentifier: String,
    val sdkToken: String,
)
