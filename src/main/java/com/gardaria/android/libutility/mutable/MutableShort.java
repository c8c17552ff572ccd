/*
 * Holds one Short that callers read, replace or shift by a short step; get-and forms return the
 * prior value, and-get forms the new one.
 */
package com.gardaria.android.libutility.mutable;

public class MutableShort {
    private Short _value;

    public MutableShort() { this(Short.valueOf((short) 0)); }

    public MutableShort(Short value) { _value = value; }

    public Short get() { return _value; }
    public void set(Short value) { _value = value; }

    public void increment() { increment((short) 1); }
    /**
     * The sum is computed as int then cast to short, so it wraps: 32767 plus 1 stores -32768. A
     * null value throws on unboxing.
     */
    public void increment(short count) { _value = (short) (_value.shortValue() + count); }
    public void decrement() { decrement((short) 1); }
    public void decrement(short count) { _value = (short) (_value.shortValue() - count); }

    public Short getAndIncrement() { return getAndIncrement((short) 1); }
    public Short getAndIncrement(short count) {
        short returnValue = _value.shortValue();
        _value = (short) (_value.shortValue() + count);
        return returnValue;
    }
    public Short incrementAndGet() { return incrementAndGet((short) 1); }
    public Short incrementAndGet(short count) {
        _value = (short) (_value.shortValue() + count);
        return _value;
    }

    public Short getAndDecrement() { return getAndDecrement((short) 1); }
    public Short getAndDecrement(short count) {
        short returnValue = _value.shortValue();
        // Subtraction wraps the same way: with -32768 stored, this returns -32768 and leaves
        // 32767.
        _value = (short) (_value.shortValue() - count);

        return returnValue;
    }
    public Short decrementAndGet() { return decrementAndGet((short) 1); }
    public Short decrementAndGet(short count) {
        _value = (short) (_value.shortValue() - count);
        return _value;
    }
}
