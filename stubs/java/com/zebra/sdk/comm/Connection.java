// Stand-in for the Zebra Link-OS SDK connection interface (com.zebra.sdk.comm.Connection), which
// no registry serves. Only the members the app calls.
package com.zebra.sdk.comm;

public interface Connection {

    void open();

    void close();

    /** Sends the bytes to the printer; the connection must be open. */
    void write(byte[] data);
}
