/*
 * Callback for subscribers to CanFwProgStatusReceived messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.CanFwProgStatusReceived;

/**
 * Listener of AitpManager.OnCanFwProgStatusReceived.
 */
public interface CanFwProgStatusListener {
    /**
     * Gets the raising object as sender, then the message.
     */
    void onCanFwProgStatus(Object sender, CanFwProgStatusReceived canFwProgStatusReceived);
}
