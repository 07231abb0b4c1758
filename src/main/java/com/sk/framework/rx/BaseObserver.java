/*
 * Adapts RxJava's DisposableObserver to a single onSuccess callback. Each emitted item goes to
 * onSuccess, errors are logged and toasted, and completion does nothing.
 */
package com.sk.framework.rx;

import android.util.Log;

import common.framework.mvvm.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * 请求结果观察者
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    private static final String TAG = "BaseObserver";

    public abstract void onSuccess(T t);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    /**
     * The failure is only logged and shown; onSuccess is not called.
     */
    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError: " + e, e);
        // Some throwables carry no message, so toString is shown instead to avoid a null toast
        // text.
        ToastUtil.show(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void onComplete() {
    }
}
