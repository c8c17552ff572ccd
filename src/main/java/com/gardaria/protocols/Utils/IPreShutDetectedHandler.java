package com.gardaria.protocols.Utils;

/**
 * Told when the pre-shutdown input goes high.
 */
public interface IPreShutDetectedHandler {
    void OnIPreShutDetected();
}
