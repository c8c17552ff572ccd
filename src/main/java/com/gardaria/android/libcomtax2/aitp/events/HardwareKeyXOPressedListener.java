/*
 * Callback for subscribers to HardwareKeyXOPressed messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.HardwareKeyXOPressed;

/**
 * Listener of AitpManager.OnHardwareKeyXOPressedReceived.
 */
public interface HardwareKeyXOPressedListener {
    /**
     * Gets the raising object as sender, then the message.
     */
    void onHardwareKeyXOPressed(Object sender, HardwareKeyXOPressed hardwareKeyXOPressed);
}
