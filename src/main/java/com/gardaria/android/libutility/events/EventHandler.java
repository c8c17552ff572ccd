package com.gardaria.android.libutility.events;

/**
 * Calls one listener of an Event. T1 is the listener type and T2 the argument type.
 */
public interface EventHandler<T1, T2> {
    void Invoke(T1 handler, Object sender, T2 args);
}
