package com.gardaria.android.libcomtax2.taximeter;

/**
 * A message that TaximeterManager decodes and delivers through one of its event fields.
 */
public interface ITaximeterMessage {

    /**
     * Fires the manager's event for this message.
     */
    void fire(TaximeterManager manager);

    /**
     * Whether the manager's event for this message has listeners.
     */
    boolean shouldFire(TaximeterManager manager);
}
