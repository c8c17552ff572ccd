/*
 * Holds one String that callers can read and replace; it starts as null.
 */
package com.gardaria.android.libutility.mutable;

public class MutableString {
    private String _value;

    public MutableString() { this(null); }

    public MutableString(String value) { _value = value; }

    public String get() { return _value; }
    public void set(String value) { _value = value; }
}
