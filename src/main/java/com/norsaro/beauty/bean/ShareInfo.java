/*
 * Mutable share payload with a title, body text, target URL and image URL. All are strings that
 * stay null until set, and the class has nothing beyond getters and setters.
 */
package com.norsaro.beauty.bean;

/**
 * 网页传来的分享内容
 */
public class ShareInfo {

    private String title;
    private String txt;
    private String shareUrl;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
