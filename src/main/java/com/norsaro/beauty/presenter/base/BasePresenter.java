package com.norsaro.beauty.presenter.base;

/**
 * Presenter基类接口
 */
public interface BasePresenter {
    /**
     * 取消所有网络请求，页面销毁时调用
     */
    void cancelAllRequest();
}
