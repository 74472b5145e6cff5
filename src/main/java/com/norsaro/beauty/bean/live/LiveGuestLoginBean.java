package com.norsaro.beauty.bean.live;

/**
 * 直播登录结果
 */
public class LiveGuestLoginBean {
}
