package com.gardaria.android.libutility.concurrent;

/**
 * A function with no argument.
 * @param <TResult> Type of the result
 */
public interface Function<TResult> {
    TResult run();
}
