/*
 * Holds one Float that callers read, replace or shift; increment, decrement and decrementAndGet
 * take int steps, while getAndIncrement, incrementAndGet and getAndDecrement take float steps.
 */
package com.gardaria.android.libutility.mutable;

public class MutableFloat {
    private Float _value;

    public MutableFloat() { this(Float.valueOf(0f)); }

    public MutableFloat(Float value) { _value = value; }

    public Float get() { return _value; }
    public void set(Float value) { _value = value; }

    public void increment() { increment(1); }
    /**
     * The int step is widened to float before the add, so 1.5 plus 2 stores 3.5; a null value
     * throws on unboxing.
     */
    public void increment(int count) { _value = _value.floatValue() + count; }
    public void decrement() { decrement(1); }
    public void decrement(int count) { _value = _value.floatValue() - count; }

    public Float getAndIncrement() { return getAndIncrement(1f); }
    /**
     * Saves the old value first: with 1.5 stored and a step of 0.5 this returns 1.5 and leaves
     * 2.0.
     */
    public Float getAndIncrement(float count) {
        float returnValue = _value.floatValue();
        _value = _value.floatValue() + count;
        return returnValue;
    }
    public Float incrementAndGet() { return incrementAndGet(1f); }
    public Float incrementAndGet(float count) {
        _value = _value.floatValue() + count;
        return _value;
    }

    public Float getAndDecrement() { return getAndDecrement(1f); }
    public Float getAndDecrement(float count) {
        float returnValue = _value.floatValue();
        _value = _value.floatValue() - count;

        return returnValue;
    }
    public Float decrementAndGet() { return decrementAndGet(1); }
    public Float decrementAndGet(int count) {
        _value = _value.floatValue() - count;
        return _value;
    }
}
