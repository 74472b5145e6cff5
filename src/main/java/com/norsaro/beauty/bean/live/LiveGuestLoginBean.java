/*
 * Result bean with two strings that have getters but no setters or constructor, so nothing in this
 * class assigns them.
 */
package com.norsaro.beauty.bean.live;

/**
 * 直播登录结果
 */
public class LiveGuestLoginBean {

    private String liveName;            // 直播间名称
    private String whiteBoardChannelId; // 白板房间 uuid

    public String getLiveName() {
        return liveName;
    }

    public String getWhiteBoardChannelId() {
        return whiteBoardChannelId;
    }
}
