/*
 * Holds one Double that callers read, replace or shift by a step; get-and forms return the value
 * from before the change, and-get forms the one after.
 */
package com.gardaria.android.libutility.mutable;

public class MutableDouble {
    private Double _value;

    public MutableDouble() { this(Double.valueOf(0.0)); }

    public MutableDouble(Double value) { _value = value; }

    public Double get() { return _value; }
    public void set(Double value) { _value = value; }

    public void increment() { increment(1.0); }
    /**
     * Unboxes, adds and reboxes, so a null value throws NullPointerException.
     */
    public void increment(double count) { _value = _value.doubleValue() + count; }
    public void decrement() { decrement(1.0); }
    public void decrement(double count) { _value = _value.doubleValue() - count; }

    public Double getAndIncrement() { return getAndIncrement(1.0); }
    /**
     * With 2.5 stored and a step of 1.0, this returns 2.5 and leaves 3.5.
     */
    public Double getAndIncrement(double count) {
        double returnValue = _value.doubleValue();
        _value = _value.doubleValue() + count;
        return returnValue;
    }
    public Double incrementAndGet() { return incrementAndGet(1.0); }
    public Double incrementAndGet(double count) {
        _value = _value.doubleValue() + count;
        return _value;
    }

    public Double getAndDecrement() { return getAndDecrement(1.0); }
    public Double getAndDecrement(double count) {
        double returnValue = _value.doubleValue();
        _value = _value.doubleValue() - count;

        return returnValue;
    }
    public Double decrementAndGet() { return decrementAndGet(1.0); }
    /**
     * Returns the updated value: 2.5 minus 1.0 stores and returns 1.5.
     */
    public Double decrementAndGet(double count) {
        _value = _value.doubleValue() - count;
        return _value;
    }
}
