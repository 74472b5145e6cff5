/*
 * Base for fragments, mirroring BaseActivity's loading, toast and page-state helpers and adding
 * one-time lazy loading. onCreate binds the presenter, onCreateView inflates getLayoutId and marks
 * the view prepared, and onActivityCreated calls initData. onLazyLoadData runs once, when the view
 * is prepared and setUserVisibleHint has reported the fragment visible, whichever of the two comes
 * last.
 */
package com.norsaro.beauty.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norsaro.beauty.customView.LoadingDialog;
import com.norsaro.beauty.utils.ToastUtils;

public abstract class BaseFragment extends Fragment {


    protected LoadingDialog loadingDialog;
    /**
     * These flags gate isLazyLoadData. isLazyLoaded is never reset here, so the lazy load fires at
     * most once per instance.
     */
    public boolean isPrepared = false;
    public boolean isLazyLoaded = false;
    boolean isVisible = false;

    public BaseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindPresenter();
    }

    protected abstract void bindPresenter();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        setHasOptionsMenu(true);
        isPrepared = true;
        // Runs before initView, so onLazyLoadData can fire before the views are set up. For
        // example, if the hint was true earlier, isVisible is already true and this call becomes
        // the one that loads.
        isLazyLoadData();
        initView(view);
        return view;
    }

    protected void initView(View view) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isPrepared is set again but isLazyLoadData is not called, so initData runs on every view
        // creation regardless of visibility.
        isPrepared = true;
        initData();
    }

    protected abstract void initData();

    protected abstract int getLayoutId();

    @Override
    public Context getContext() {
        return getActivity();
    }

    public void showLoading() {
        // The dialog is created on first use against the host activity. Unlike BaseActivity, show
        // is called even when the dialog is already showing.
        if (loadingDialog == null) loadingDialog = new LoadingDialog(getActivity());

        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }

    public View getNetWorkError() {
        return null;
    }

    public void networkerror() {
        if (null != getContentView()) {
            getContentView().setVisibility(View.GONE);
        }
        if (null != getEmptyView()) {
            getEmptyView().setVisibility(View.GONE);
        }
        if (null != getNetWorkError()) {
            getNetWorkError().setVisibility(View.VISIBLE);

        }
    }

    /**
     * @return emptyView
     */
    public View getEmptyView() {
        return null;
    }

    /**
     * 没有数据
     */
    public void emptyData() {
        if (null != getContentView()) {
            getContentView().setVisibility(View.GONE);
        }
        if (null != getNetWorkError()) {
            getNetWorkError().setVisibility(View.GONE);
        }
        if (null != getEmptyView()) {
            getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    public View getContentView() {
        return null;
    }

    /**
     * 加载成功
     */
    public void showSuccess() {
        if (null != getContentView()) {
            getContentView().setVisibility(View.VISIBLE);
        }
        if (null != getNetWorkError()) {
            getNetWorkError().setVisibility(View.GONE);
        }
        if (null != getEmptyView()) {
            getEmptyView().setVisibility(View.GONE);
        }
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the hint that super stored. Becoming hidden only calls onInVisible, which is
        // empty by default.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInVisible();
        }
    }

    public void onVisible() {
        isLazyLoadData();
    }

    public void onInVisible() {
    }

    /**
     * Example: visible before the view exists gives isPrepared false and no load; onCreateView
     * then sets it, and the load runs there exactly once.
     */
    public void isLazyLoadData() {
        if (!isLazyLoaded && isPrepared && isVisible) {
            isLazyLoaded = true;
            onLazyLoadData();
        }
    }

    //首次可见且视图已准备好时加载数据
    public void onLazyLoadData() {
    }


}
