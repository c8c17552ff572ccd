package com.gardaria.android.libutility.concurrent;

/**
 * A runnable that is handed one value.
 * @param <T> Type of the value
 */
public interface RunnableGeneric<T> {
    void run(T data);
}
