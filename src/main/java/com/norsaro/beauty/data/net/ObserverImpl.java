/*
 * Adapts an RxJava observer to a BaseCallBack: each item goes to success, any error to
 * networkerror with its details dropped, and completion to onCompleted.
 */
package com.norsaro.beauty.data.net;

import com.norsaro.beauty.callback.BaseCallBack;

import io.reactivex.observers.DisposableObserver;

/**
 * 网络订阅者
 *
 */

public class ObserverImpl<T> extends DisposableObserver<T> {


    private BaseCallBack callBack;

    public ObserverImpl(BaseCallBack<T> callBack){
        this.callBack = callBack;
    }

    @Override
    public void onError(Throwable e) {
        callBack.networkerror();
    }

    @Override
    public void onComplete() {
        callBack.onCompleted();
    }

    @Override
    public void onNext(T t) {
        success(t);
    }

    /**
     * Public hook that onNext routes through, so subclasses can override it.
     */
    public void success(T t) {
        callBack.success(t);
    }

}
