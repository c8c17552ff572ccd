// Stand-in for the Zebra Link-OS SDK Bluetooth connection (com.zebra.sdk.comm.BluetoothConnection),
// which no registry serves. The printer is not rebuilt: the connection records every byte written
// to it while open.
package com.zebra.sdk.comm;

import java.io.ByteArrayOutputStream;

public class BluetoothConnection implements Connection {
    private final String macAddress;
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private boolean open;

    public BluetoothConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMACAddress() {
        return macAddress;
    }

    @Override
    public synchronized void open() {
        open = true;
    }

    @Override
    public synchronized void close() {
        open = false;
    }

    public synchronized boolean isConnected() {
        return open;
    }

    @Override
    public synchronized void write(byte[] data) {
        if (!open) throw new IllegalStateException("Connection to " + macAddress + " is not open");
        sent.write(data, 0, data.length);
    }

    /** Every byte the printer was sent, in order. */
    public synchronized byte[] getSent() {
        return sent.toByteArray();
    }
}
