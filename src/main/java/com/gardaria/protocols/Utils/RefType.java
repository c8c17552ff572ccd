package com.gardaria.protocols.Utils;

/**
 * Generic mutable holder so a method can hand a value of type T back through a parameter.
 */
public class RefType <T> {
    public T V;
    public RefType() {

    }
    public RefType(T v) {
        V=v;
    }
}
