package com.gardaria.android.libcomtax2.aitp;

/**
 * A message that AitpManager decodes and delivers through one of its event fields.
 */
public interface IAitpMessage {

    /**
     * Fires the manager's event for this message.
     */
    void fire(AitpManager manager);

    /**
     * Whether the manager's event for this message has listeners.
     */
    boolean shouldFire(AitpManager manager);
}
