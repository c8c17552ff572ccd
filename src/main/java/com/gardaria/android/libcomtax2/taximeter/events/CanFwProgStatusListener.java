/*
 * Callback interface that receives each CanFwProgStatusReceived message together with the object
 * that raised it.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.CanFwProgStatusReceived;

/**
 * Listener of TaximeterManager.OnCanFwProgStatusReceived.
 */
public interface CanFwProgStatusListener {
    void onCanFwProgStatus(Object sender, CanFwProgStatusReceived canFwProgStatusReceived);
}
