/*
 * Serializable shop record; its single constructor requires all three strings, and each stays
 * reassignable afterwards.
 */
package com.norsaro.beauty.bean

import java.io.Serializable

/**
 * 店铺类
 */
class ShopInfo : Serializable {
    var id: String
    var scoreService: String
    var sellerName: String

    constructor(id: String, scoreService: String, sellerName: String) {
        this.id = id
        this.scoreService = scoreService
        this.sellerName = sellerName
    }
}
