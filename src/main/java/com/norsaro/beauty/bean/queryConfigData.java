package com.norsaro.beauty.bean;

/**
 * 直播配置（queryConfigData 接口）
 */
public class queryConfigData {
}
