/*
 * Holds one Byte that callers read, replace or shift by a step; get-and forms return the old
 * value, and-get forms the new one.
 */
package com.gardaria.android.libutility.mutable;

public class MutableByte {
    private Byte _value;

    public MutableByte() { this(Byte.valueOf((byte) 0)); }

    public MutableByte(Byte value) { _value = value; }

    public Byte get() { return _value; }
    public void set(Byte value) { _value = value; }

    public void increment() { increment((byte) 1); }
    /**
     * The sum is cast back to byte, so it wraps: 127 plus 1 gives -128. A null value fails on
     * unboxing.
     */
    public void increment(byte count) { _value = (byte) (_value.byteValue() + count); }
    public void decrement() { decrement(1); }
    /**
     * Subtraction wraps the same way: -128 minus 1 gives 127.
     */
    public void decrement(int count) { _value = (byte) (_value.byteValue() - count); }

    public Byte getAndIncrement() { return getAndIncrement((byte) 1); }
    /**
     * The old value is saved before the update, so with 5 stored this returns 5 and leaves 6.
     */
    public Byte getAndIncrement(byte count) {
        byte returnValue = _value.byteValue();
        _value = (byte) (_value.byteValue() + count);
        return returnValue;
    }
    public Byte incrementAndGet() { return incrementAndGet((byte) 1); }
    public Byte incrementAndGet(byte count) {
        _value = (byte) (_value.byteValue() + count);
        return _value;
    }

    public Byte getAndDecrement() { return getAndDecrement((byte) 1); }
    public Byte getAndDecrement(byte count) {
        byte returnValue = _value.byteValue();
        _value = (byte) (_value.byteValue() - count);

        return returnValue;
    }
    public Byte decrementAndGet() { return decrementAndGet((byte) 1); }
    public Byte decrementAndGet(byte count) {
        _value = (byte) (_value.byteValue() - count);
        return _value;
    }
}
