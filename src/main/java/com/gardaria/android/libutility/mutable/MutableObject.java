/*
 * Holds one reference of type T that callers can read and replace; it starts as null.
 */
package com.gardaria.android.libutility.mutable;

public class MutableObject<T> {
    private T _value;

    public MutableObject() { this(null); }

    public MutableObject(T value) { _value = value; }

    public T get() { return _value; }
    public void set(T value) { _value = value; }
}
