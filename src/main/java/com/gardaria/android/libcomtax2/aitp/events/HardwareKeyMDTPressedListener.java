/*
 * Callback for subscribers to HardwareKeyMDTPressed messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.HardwareKeyMDTPressed;

/**
 * Listener of AitpManager.OnHardwareKeyMDTPressedReceived.
 */
public interface HardwareKeyMDTPressedListener {
    /**
     * Gets the raising object as sender, then the key message.
     */
    void onHardwareKeyMDTPressed(Object sender, HardwareKeyMDTPressed hardwareKeyMDTPressed);
}
