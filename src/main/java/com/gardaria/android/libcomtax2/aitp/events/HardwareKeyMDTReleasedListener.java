/*
 * Callback for subscribers to HardwareKeyMDTReleased messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.HardwareKeyMDTReleased;

/**
 * Listener of AitpManager.OnHardwareKeyMDTReleasedReceived.
 */
public interface HardwareKeyMDTReleasedListener {
    /**
     * Gets the raising object as sender, then the key message.
     */
    void onHardwareKeyMDTReleased(Object sender, HardwareKeyMDTReleased hardwareKeyMDTReleased);
}
