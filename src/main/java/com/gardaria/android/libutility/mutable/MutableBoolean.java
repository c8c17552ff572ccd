/*
 * Holds one Boolean that callers can read and replace through a shared reference; it starts as
 * false.
 */
package com.gardaria.android.libutility.mutable;

public class MutableBoolean {
    private Boolean _value = Boolean.valueOf(false);

    public MutableBoolean() { this(Boolean.valueOf(false)); }

    public MutableBoolean(Boolean value) { _value = value; }

    public Boolean get() { return _value; }
    public void set(Boolean value) { _value = value; }
}
