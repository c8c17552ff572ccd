// Stand-in for the UsbSerial library's port interface (com.felhr.usbserial.UsbSerialInterface),
// which no registry serves. Only the members the app uses.
package com.felhr.usbserial;

public interface UsbSerialInterface {
    int FLOW_CONTROL_OFF = 0;

    boolean syncOpen();

    void syncClose();

    void close();

    /** Writes the bytes, waiting at most timeout ms; the number written, or -1. */
    int syncWrite(byte[] buffer, int timeout);

    void write(byte[] buffer);

    void setBaudRate(int baudRate);

    void setDataBits(int dataBits);

    void setStopBits(int stopBits);

    void setParity(int parity);

    void setFlowControl(int flowControl);
}
