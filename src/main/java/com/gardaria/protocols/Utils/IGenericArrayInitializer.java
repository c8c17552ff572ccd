package com.gardaria.protocols.Utils;

/**
 * Makes an array of the given length with its items already made.
 */
public interface IGenericArrayInitializer<T> {
    T[] GetArray(int len);
}
