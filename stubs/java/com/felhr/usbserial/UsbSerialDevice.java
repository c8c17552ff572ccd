// Stand-in for the UsbSerial library's device (com.felhr.usbserial.UsbSerialDevice, in the variant
// the app uses: a USBDriver enum and a USBDeviceOFF placeholder), which no registry serves. The
// USB-serial chips are not driven: the device is the printer end, and it records every byte
// written to it while open. The line settings are kept as given.
package com.felhr.usbserial;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.ByteArrayOutputStream;

public class UsbSerialDevice implements UsbSerialInterface {

    /** The USB-serial chip driver; code is how the app stores it, -1 meaning pick by the device. */
    public enum USBDriver {
        AUTO(-1),
        CDC(0),
        CH34X(1),
        CP210X(2),
        FTDI(3),
        PL2303(4);

        private final int code;

        USBDriver(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /** The driver with this code; an unknown code gives AUTO. */
        public static USBDriver fromIntCode(int code) {
            for (USBDriver driver : values()) {
                if (driver.code == code) return driver;
            }
            return AUTO;
        }
    }

    protected final UsbDevice device;
    protected final UsbDeviceConnection connection;
    private final USBDriver driver;
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private boolean open;
    private int baudRate;
    private int dataBits;
    private int stopBits;
    private int parity;
    private int flowControl;

    protected UsbSerialDevice(UsbDevice device, UsbDeviceConnection connection, USBDriver driver) {
        this.device = device;
        this.connection = connection;
        this.driver = driver;
    }

    /** A serial device for the USB device over the connection, or a USBDeviceOFF when there is none to drive. */
    public static UsbSerialDevice createUsbSerialDevice(UsbDevice device, UsbDeviceConnection connection, USBDriver driver) {
        if (device == null || connection == null || driver == null) return new USBDeviceOFF(device, connection);
        return new UsbSerialDevice(device, connection, driver);
    }

    public USBDriver getDriver() {
        return driver;
    }

    @Override
    public synchronized boolean syncOpen() {
        open = connection != null;
        return open;
    }

    @Override
    public synchronized void syncClose() {
        open = false;
    }

    @Override
    public synchronized void close() {
        open = false;
    }

    @Override
    public synchronized int syncWrite(byte[] buffer, int timeout) {
        if (!open) return -1;
        sent.write(buffer, 0, buffer.length);
        return buffer.length;
    }

    @Override
    public synchronized void write(byte[] buffer) {
        if (open) sent.write(buffer, 0, buffer.length);
    }

    @Override
    public synchronized void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    @Override
    public synchronized void setDataBits(int dataBits) {
        this.dataBits = dataBits;
    }

    @Override
    public synchronized void setStopBits(int stopBits) {
        this.stopBits = stopBits;
    }

    @Override
    public synchronized void setParity(int parity) {
        this.parity = parity;
    }

    @Override
    public synchronized void setFlowControl(int flowControl) {
        this.flowControl = flowControl;
    }

    /** The line settings in force: baud, data bits, stop bits, parity, flow control. */
    public synchronized int[] getLineSettings() {
        return new int[]{baudRate, dataBits, stopBits, parity, flowControl};
    }

    /** Every byte written while open, in order. */
    public synchronized byte[] getSent() {
        return sent.toByteArray();
    }
}
