package com.gardaria.protocols.Utils;

/**
 * Mutable holder so a method can hand a byte array back through a parameter.
 */
public class RefArray {
    public byte[] V;
    public RefArray() {

    }
    public RefArray(byte[] v) {
        V=v;
    }
}
