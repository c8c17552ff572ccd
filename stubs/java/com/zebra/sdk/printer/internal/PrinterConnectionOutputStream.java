// Stand-in for the Zebra Link-OS SDK stream onto a connection (com.zebra.sdk.printer.internal.PrinterConnectionOutputStream),
// which no registry serves: every write goes to the connection as it comes.
package com.zebra.sdk.printer.internal;

import com.zebra.sdk.comm.Connection;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class PrinterConnectionOutputStream extends OutputStream {
    private final Connection connection;

    public PrinterConnectionOutputStream(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        try {
            connection.write(Arrays.copyOfRange(b, off, off + len));
        } catch (RuntimeException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** The connection itself stays open. */
    @Override
    public void close() {
    }
}
