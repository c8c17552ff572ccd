/*
 * Holds one Character that callers can read and replace; the default is the char with code 0.
 */
package com.gardaria.android.libutility.mutable;

public class MutableCharacter {
    private Character _value;

    public MutableCharacter() { this(Character.valueOf((char) 0)); }

    public MutableCharacter(Character value) { _value = value; }

    public Character get() { return _value; }
    public void set(Character value) { _value = value; }
}
