package com.gardaria.protocols.Utils;

/**
 * Mutable holder so a method can hand a string back through a parameter.
 */
public class RefString {
    public String V;
    public RefString() {

    }
    public RefString(String v) {
        V=v;
    }
}
