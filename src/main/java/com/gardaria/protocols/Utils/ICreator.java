package com.gardaria.protocols.Utils;

/**
 * Makes a new item.
 */
public interface ICreator<T> {
    T Create();
}
