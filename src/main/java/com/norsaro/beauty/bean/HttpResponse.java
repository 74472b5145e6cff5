/*
 * Generic response envelope whose data type T is chosen per request. code is a boxed Integer, so
 * it is null when unset, and unboxing it then throws.
 */
package com.norsaro.beauty.bean;

/**
 * 网络请求返回的统一结构：code 0 成功，-1 未登录，其他为错误（msg 为提示）
 */
public class HttpResponse<T> {
    private Integer code;
    private String msg;
    private T data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
