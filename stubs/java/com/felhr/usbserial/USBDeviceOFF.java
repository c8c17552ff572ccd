// Stand-in for the UsbSerial library variant's placeholder device (com.felhr.usbserial.USBDeviceOFF),
// which no registry serves: what createUsbSerialDevice gives when there is no device to drive. It
// never opens and takes no data.
package com.felhr.usbserial;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

public class USBDeviceOFF extends UsbSerialDevice {

    public USBDeviceOFF(UsbDevice device, UsbDeviceConnection connection) {
        super(device, connection, USBDriver.AUTO);
    }

    @Override
    public boolean syncOpen() {
        return false;
    }

    @Override
    public int syncWrite(byte[] buffer, int timeout) {
        return -1;
    }

    @Override
    public void write(byte[] buffer) {
    }
}
