package com.norsaro.beauty.bean

import java.io.Serializable

/**
 * Implements Serializable with no serialVersionUID, so adding, removing or retyping a field
 * changes the computed ID and copies serialized before will fail to read back. Every field stays
 * String, Int or Boolean, so all of them serialize.
 */
class CouponBean(
    /** 是否多选 框**/
    var check: Boolean,
    /** 优惠券名称 **/
    var couponName: String,
    /**繁体名称*/
    var taiwanCouponName: String,
    /**英文名称*/
    var englishCouponName: String,
    /**优惠券前缀**/
    var prefix: String,
    /** 优惠值 **/
    var couponValue: String,
    /** 最小金额 **/
    var minAmount: String,
    /** 每个用户限制数量**/
    var personLimitNum: String,
    /** 优惠类型 **/
    var type: String,
    /** 优惠券总数限制数量 **/
    var totalLimitNum: String,
    /** 优惠券开始时间 **/
    var useStartTime: String,
    /** 优惠券结束时间 **/
    var useEndTime: String,
    /** 国家code 多个以逗号隔开 **/
    var nationality: String,
    /**使用状态：-1=未知0=未开始，1=进行中，2=已结束*/
    var useStatus: Int,
    /**使用状态：中文*/
    var useStatusName: String,
    /**使用状态：繁体*/
    var useStatusNameTw: String,
    /**使用状态：英文*/
    var useStatusNameEn: String,
    /**使用范围, 0=全场通用 1=部分产品可用*/
    var useRange: String,
    /**使用范围, 0=全场通用 1=部分产品可用*/
    var useRangeTw: String,
    /**使用范围, 0=全场通用 1=部分产品可用*/
    var useRangeEn: String,
    /**优惠券使用时间*/
    var couponUsageTime: String,
    /**优惠券描述*/
    var remark: String,
    /**优惠券描述*/
    var taiwanRemark: String,
    /**优惠券描述*/
    var englishRemark: String
):Serializable
