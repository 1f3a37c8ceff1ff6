/*
 * Caches the result of create() on the first get() and returns it on later calls, unless create()
 * returned null.
 */
package com.lorvoria.waterdispenser.Yindaoye;

public abstract class Singleton<T> {
    protected T mInstance;

    protected abstract T create();

    public T get() {
        if (mInstance == null) {
            mInstance = create();
        }
        return mInstance;
    }
}
