/*
 * Contract through which a presenter drives a screen: receive the presenter, toggle loading, show
 * toasts, switch between network-error, empty and success pages, and supply a Context.
 */
package com.norsaro.beauty.view;

import android.content.Context;

public interface BaseView<T> {
    /**
     * 初始化presentor
     *
     * @param presenter
     */
    void setPresenter(T presenter);

    /**
     * 显示加载框
     */
    void showLoading();

    /**
     * 影藏加载框
     */
    void dismissLoading();

    /**
     * 显示toast
     */
    void showToast(String msg);

    /**
     * 网络连接失败页面显示
     */
    void networkerror();

    /**
     * 没有数据时候页面显示
     */
    void emptyData();

    /**
     * 加载成功的时候页面显示
     */
    void showSuccess();

    Context getContext();
}
