/*
 * LiveData for one-shot events: setValue raises a pending flag, and every observer is wrapped so
 * that it passes a value on only if it can clear that flag.
 */
package com.sk.framework.rx;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 只分发一次的 LiveData
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    /**
     * Set by setValue and cleared by the first delivery, so each value reaches one observer once;
     * a later observer or a re-subscription does not get it again.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, t -> {
            // compareAndSet clears the flag atomically, so with two observers the first to run
            // consumes the value and the second sees false.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @Override
    public void setValue(T t) {
        // The flag is raised before dispatch because super.setValue calls active observers
        // synchronously.
        pending.set(true);
        super.setValue(t);
    }
}
