/*
 * Stand-in for the driver interface of the usb-serial-for-android library
 * (com.hoho.android.usbserial), which is not served by Maven Central. Only the members the
 * project calls are declared. No USB serial device exists here, so the prober below never
 * returns a driver.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

public interface UsbSerialDriver {
    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
