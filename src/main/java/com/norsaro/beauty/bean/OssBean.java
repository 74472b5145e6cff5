/*
 * Wrapper whose only content is the nested OssDataBean in data, which is null until set.
 */
package com.norsaro.beauty.bean;

/**
 * OSS 授权接口的返回
 */
public class OssBean {

    private OssDataBean data;

    public OssDataBean getData() {
        return data;
    }

    public void setData(OssDataBean data) {
        this.data = data;
    }
}
