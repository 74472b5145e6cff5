/*
 * Serializable one-field bean. probe stays null until it is set or deserialized.
 */
package com.norsaro.beauty.bean;

import java.io.Serializable;

/**
 * 网页传来的空间筛选参数，probe 为城市名
 */
public class ParamsInfo implements Serializable {

    private String probe;

    public String getProbe() {
        return probe;
    }

    public void setProbe(String probe) {
        this.probe = probe;
    }
}
