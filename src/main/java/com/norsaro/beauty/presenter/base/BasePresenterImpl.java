/*
 * Base for presenters: keeps the page's view and registers itself with it in the constructor, so
 * the view holds its presenter once one is built.
 */
package com.norsaro.beauty.presenter.base;

import com.norsaro.beauty.view.BaseView;

/**
 * Presenter基类：持有页面
 */
public abstract class BasePresenterImpl<V extends BaseView> {
    protected V view;

    public BasePresenterImpl(V view) {
        this.view = view;
        //把自己交给页面
        view.setPresenter(this);
    }

    public V getView() {
        return view;
    }

    /**
     * 页面是否还在
     */
    public boolean isViewAttached() {
        return view != null;
    }
}
