/*
 * Holds one Integer that callers read, replace or shift by a step; get-and forms return the prior
 * value, and-get forms the updated one.
 */
package com.gardaria.android.libutility.mutable;

public class MutableInteger {
    private Integer _value;

    public MutableInteger() { this(Integer.valueOf(0)); }

    public MutableInteger(Integer value) { _value = value; }

    public Integer get() { return _value; }
    public void set(Integer value) { _value = value; }

    public void increment() { increment(1); }
    /**
     * int arithmetic wraps, so Integer.MAX_VALUE plus 1 stores Integer.MIN_VALUE; a null value
     * throws on unboxing.
     */
    public void increment(int count) { _value = _value.intValue() + count; }
    public void decrement() { decrement(1); }
    public void decrement(int count) { _value = _value.intValue() - count; }

    public Integer getAndIncrement() { return getAndIncrement(1); }
    /**
     * The old value is kept before adding, so with 7 stored and a step of 3 this returns 7 and
     * leaves 10.
     */
    public Integer getAndIncrement(int count) {
        int returnValue = _value.intValue();
        _value = _value.intValue() + count;
        return returnValue;
    }
    public Integer incrementAndGet() { return incrementAndGet(1); }
    public Integer incrementAndGet(int count) {
        _value = _value.intValue() + count;
        return _value;
    }

    public Integer getAndDecrement() { return getAndDecrement(1); }
    public Integer getAndDecrement(int count) {
        int returnValue = _value.intValue();
        _value = _value.intValue() - count;

        return returnValue;
    }
    public Integer decrementAndGet() { return decrementAndGet(1); }
    public Integer decrementAndGet(int count) {
        _value = _value.intValue() - count;
        return _value;
    }
}
