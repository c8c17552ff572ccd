package com.gardaria.android.libio.gpio;

/**
 * Told by DigitalIOMonitor each time the polled line changes level. status is null when the line
 * could not be read.
 */
interface DigitalIOStatusChangeListener {
    void StatusChanged(DigitalIO digital, DigitalStatus status);
}
