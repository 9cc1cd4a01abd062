/*
 * Handler base whose subclasses reach their target only through a weak reference, so getReference
 * returns null once the target has been collected.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 持有弱引用的Handler
 */

public abstract class WeakHandler<T> extends Handler {

    private WeakReference<T> mWeakReference;

    public WeakHandler(T reference) {
        mWeakReference = new WeakReference<>(reference);
    }

    public T getReference() {
        return mWeakReference.get();
    }
}
