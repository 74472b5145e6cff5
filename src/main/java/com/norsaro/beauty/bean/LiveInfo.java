/*
 * Mutable serializable holder for one live or replay entry. Three int codes decide how it plays.
 * The string fields carry the channel and its student password, display text, title, duration
 * text, cover image, and video ids or URLs. The class has only getters and setters, with no
 * validation or derived values.
 */
package com.norsaro.beauty.bean;

import java.io.Serializable;

/**
 * 网页 toLive 传来的直播/回放信息；videoType 4 为一对一，type 1 直播（state 3 为回放），type 2 点播
 */
public class LiveInfo implements Serializable {

    /**
     * These ints default to 0 when never set, and 0 is not among the codes listed above.
     */
    private int videoType;
    private int type;
    /**
     * By the rule above, state matters only together with type 1. The bean itself does not enforce
     * that pairing.
     */
    private int state;
    /**
     * String fields, including the channel password and each URL, stay null until set.
     */
    private String productId;
    private String channel;
    private String stuChannelPwd;
    private String txt;
    private String title;
    private String videoTime;
    private String imgUrl;
    private String vid;
    private String videoUrl;
    private String ossPlayUrl;

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getStuChannelPwd() {
        return stuChannelPwd;
    }

    public void setStuChannelPwd(String stuChannelPwd) {
        this.stuChannelPwd = stuChannelPwd;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getOssPlayUrl() {
        return ossPlayUrl;
    }

    public void setOssPlayUrl(String ossPlayUrl) {
        this.ossPlayUrl = ossPlayUrl;
    }
}
