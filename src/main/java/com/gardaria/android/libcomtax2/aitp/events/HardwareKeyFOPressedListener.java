/*
 * Callback for subscribers to HardwareKeyFOPressed messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.HardwareKeyFOPressed;

/**
 * Listener of AitpManager.OnHardwareKeyFOPressedReceived.
 */
public interface HardwareKeyFOPressedListener {
    /**
     * Gets the raising object as sender, then the message.
     */
    void onHardwareKeyFOPressed(Object sender, HardwareKeyFOPressed hardwareKeyFOPressed);
}
