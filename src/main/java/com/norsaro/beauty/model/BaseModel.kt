/*
 * Each model owns one RxApiManager, and cancelAllRequest cancels what that manager holds.
 */
package com.norsaro.beauty.model

import com.norsaro.beauty.data.net.RxApiManager

/**
 * 所有Model的基类：持有本Model发出的请求，页面销毁时统一取消
 */
open class BaseModel {
    val rxApiManager = RxApiManager()

    /**
     * 取消本Model所有正在进行的请求
     */
    fun cancelAllRequest() {
        rxApiManager.cancelAll()
    }
}
