/*
 * Stand-in for the prober of the usb-serial-for-android library (com.hoho.android.usbserial),
 * which is not served by Maven Central. There is no USB serial hardware here: the prober knows
 * no drivers, so it finds none for any device.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class UsbSerialProber {

    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT;
    }

    /**
     * The drivers for the attached devices: none, as no driver is known.
     */
    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        return new ArrayList<>();
    }

    /**
     * The driver for the device, or null when no driver handles it (always, here).
     */
    public UsbSerialDriver probeDevice(UsbDevice usbDevice) {
        return null;
    }
}
