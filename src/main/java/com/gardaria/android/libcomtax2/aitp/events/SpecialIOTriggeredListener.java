/*
 * Callback interface that receives each SpecialIOTriggered message together with the object that
 * raised it.
 */
package com.gardaria.android.libcomtax2.aitp.events;

import com.gardaria.android.libcomtax2.aitp.messages.SpecialIOTriggered;

/**
 * Listener of AitpManager.OnSpecialIOTriggeredReceived.
 */
public interface SpecialIOTriggeredListener {
    void onSpecialIOTriggered(Object sender, SpecialIOTriggered specialIOTriggered);
}
