/*
 * Declares an empty class with no fields, so it carries no data.
 */
package com.norsaro.beauty.bean.event;

public class LoginOutEvent {
    // 退出登录
}
