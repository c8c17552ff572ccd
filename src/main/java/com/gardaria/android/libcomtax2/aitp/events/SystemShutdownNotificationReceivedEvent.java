/*
 * Typed event that binds SystemShutdownNotification messages to SystemShutdownNotificationListener
 * callbacks.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.SystemShutdownNotification;
import com.gardaria.android.libutility.events.Event;

/**
 * Raised by AitpManager.OnSystemShutdownNotificationReceived when a SystemShutdownNotification arrives.
 */
public class SystemShutdownNotificationReceivedEvent extends Event<SystemShutdownNotificationListener, SystemShutdownNotification> {
    public SystemShutdownNotificationReceivedEvent() {
        // The lambda tells the base Event how to call each listener, forwarding sender and message
        // unchanged to onSystemShutdownNotification.
        super((listener, sender, msg) -> listener.onSystemShutdownNotification(sender, msg));
    }
}
