package com.gardaria.protocols.Utils;

/**
 * Mutable holder so a method can hand any object back through a parameter.
 */
public class RefObject {
    public Object V;
    public RefObject() {

    }
    public RefObject(Object v) {
        V=v;
    }
}
