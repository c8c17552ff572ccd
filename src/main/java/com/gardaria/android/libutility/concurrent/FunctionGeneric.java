package com.gardaria.android.libutility.concurrent;

/**
 * A function of one argument.
 * @param <T> Type of the argument
 * @param <TResult> Type of the result
 */
public interface FunctionGeneric<T, TResult> {
    TResult run(T data);
}
