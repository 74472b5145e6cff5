/*
 * Groups one non-null ThirdPartyBean per listed login method, eight in all, none reassignable;
 * data-class equality compares every entry.
 */
package com.norsaro.beauty.bean

data class ThirdPartyStatesBean(
    val email: ThirdPartyBean,
    val facebook: ThirdPartyBean,
    val google: ThirdPartyBean,
    val line: ThirdPartyBean,
    val password: ThirdPartyBean,
    val phone: ThirdPartyBean,
    val twitter: ThirdPartyBean,
    val wechat: ThirdPartyBean
)
