/*
 * Holds two non-null Int order counts: unpaid, and waiting to be used.
 */
package com.norsaro.beauty.bean

data class OrderCountInfo(
    val unpaidCount: Int,//待付款
    val waitingUsedCount: Int//待使用
)
