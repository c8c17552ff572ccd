/*
 * Callback interface that receives each SystemShutdownNotification message along with the sender
 * object that raised the event.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.SystemShutdownNotification;

/**
 * Listener of AitpManager.OnSystemShutdownNotificationReceived.
 */
public interface SystemShutdownNotificationListener {
    void onSystemShutdownNotification(Object sender, SystemShutdownNotification systemShutdownNotification);
}
