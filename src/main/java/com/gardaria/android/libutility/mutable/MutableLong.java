/*
 * Holds one Long that callers read, replace or shift by a step; get-and forms return the prior
 * value, and-get forms the result.
 */
package com.gardaria.android.libutility.mutable;

public class MutableLong {
    private Long _value;

    public MutableLong() { this(Long.valueOf(0)); }

    public MutableLong(Long value) { _value = value; }

    public Long get() { return _value; }
    public void set(Long value) { _value = value; }

    public void increment() { increment(1l); }
    /**
     * long arithmetic wraps, so Long.MAX_VALUE plus 1 stores Long.MIN_VALUE; a null value throws
     * on unboxing.
     */
    public void increment(long count) { _value = _value.longValue() + count; }
    public void decrement() { decrement(1l); }
    public void decrement(long count) { _value = _value.longValue() - count; }

    public Long getAndIncrement() { return getAndIncrement(1l); }
    public Long getAndIncrement(long count) {
        long returnValue = _value.longValue();
        _value = _value.longValue() + count;
        return returnValue;
    }
    public Long incrementAndGet() { return incrementAndGet(1l); }
    public Long incrementAndGet(long count) {
        _value = _value.longValue() + count;
        return _value;
    }

    public Long getAndDecrement() { return getAndDecrement(1l); }
    /**
     * Returns the value from before the subtraction: 10 with a step of 4 returns 10, leaving 6.
     */
    public Long getAndDecrement(long count) {
        long returnValue = _value.longValue();
        _value = _value.longValue() - count;

        return returnValue;
    }
    public Long decrementAndGet() { return decrementAndGet(1l); }
    /**
     * Returns the stored result: 10 minus 4 leaves and returns 6.
     */
    public Long decrementAndGet(long count) {
        _value = _value.longValue() - count;
        return _value;
    }
}
