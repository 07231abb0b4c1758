/*
 * Offers a reusable ObservableTransformer, applied with compose, that moves an Observable's work
 * off the main thread and brings results back.
 */
package com.sk.framework.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换
 */
public class RxSchedulers {

    /**
     * Subscribes on the io scheduler and delivers results on the Android main thread.
     */
    public static <T> ObservableTransformer<T, T> ioMain() {
        // subscribeOn sets where the upstream runs and observeOn sets where downstream callbacks
        // run, so observers such as BaseObserver can touch the UI.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
