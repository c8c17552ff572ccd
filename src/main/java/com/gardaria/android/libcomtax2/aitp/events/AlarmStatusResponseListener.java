/*
 * Callback for subscribers to AlarmStatusResponse messages.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.AlarmStatusResponse;

/**
 * Listener of AitpManager.OnAlarmStatusResponseReceived.
 */
public interface AlarmStatusResponseListener {
    /**
     * Gets the raising object as sender, then the message.
     */
    void onAlarmStatusResponse(Object sender, AlarmStatusResponse alarmStatusResponse);
}
