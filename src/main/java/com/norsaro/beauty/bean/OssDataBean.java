/*
 * Temporary OSS credentials (key id, key secret and security token) plus the target bucket and URL
 * prefix. All are plain strings, and there is no expiry field.
 */
package com.norsaro.beauty.bean;

/**
 * OSS 临时凭证及上传位置
 */
public class OssDataBean {

    private String accessKeyId;
    private String accessKeySecret;
    /**
     * The token belongs with the key id and secret from the same response. All three are set
     * independently, so nothing here keeps them in step.
     */
    private String securityToken;
    private String bucketName;
    private String urlPrefix;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }
}
