package com.gardaria.protocols.Utils;

/**
 * Tells whether two items are to be taken as the same item.
 */
public interface IComparator<T> {
    boolean Compare(T t1, T t2);
}
