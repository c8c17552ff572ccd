/*
 * Declares the single callback through which a subscriber receives a SetupFileError and its
 * sender.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.SetupFileError;

/**
 * Listener of TaximeterManager.OnSetupFileErrorReceived.
 */
public interface SetupFileErrorListener {
    void onSetupFileError(Object sender, SetupFileError setupFileError);
}
