/*
 * Adapts a SerialPort to IProtocolChannel. open, read and write turn an IOException into a
 * ChannelException that carries the port name, while close only logs its failure, so callers can
 * close without handling an exception.
 */
package com.gardaria.android.libcomtax2.protocol;

import android.content.Context;
import android.util.Log;

import com.gardaria.android.libio.ports.BufferedSerialPort;
import com.gardaria.android.libio.ports.SerialPort;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

public class SerialPortChannel implements IProtocolChannel, Closeable {
    private SerialPort _serial;

    public SerialPortChannel(Context context, String port, int baudRate) {
        // The first constructor wraps the named port in a BufferedSerialPort; the second uses the
        // given port as it is.
        _serial = new BufferedSerialPort(context, port, baudRate, true);
    }

    public SerialPortChannel(SerialPort serialPort) {
        _serial = serialPort;
    }

    @Override
    public void open() throws ChannelException {
        try {
            _serial.open();
        } catch (IOException ex) {
            // Locale.US keeps the baud number formatted with ASCII digits whatever the device
            // locale is.
            String msg = String.format(Locale.US,
                    "Could not open serial port '%1$s' at %2$d baud",
                    _serial.getPortName(), _serial.getBaudRate());
            throw new ChannelException(msg, ex);
        }
    }

    @Override
    public void close() {
        try {
            _serial.close();
        } catch (IOException ex) {
            // The formatted port text is used as the log tag, and the exception text as the
            // message.
            Log.e(String.format("Could not close serial port '%1$s'",
                    _serial.getPortName()), ex.toString());
        }
    }

    @Override
    public boolean isOpen() {
        return _serial.isOpen();
    }

    @Override
    public int read(ByteBuffer buffer) throws ChannelException {
        try {
            // Returns the count the port reports; the manager's reader thread copies exactly that
            // many bytes out of the buffer.
            return _serial.read(buffer);
        } catch (IOException ex) {
            String msg = String.format(
                    "Could not read data from the serial port '%1$s'",
                    _serial.getPortName());
            throw new ChannelException(msg, ex);
        }
    }

    @Override
    public void write(ByteBuffer buffer, int numBytes)
            throws ChannelException {
        try {
            // numBytes is passed unchanged to the port.
            _serial.write(buffer, numBytes);
        } catch (IOException ex) {
            String msg = String.format(
                    "Could not write data to the serial port '%1$s'",
                    _serial.getPortName());
            throw new ChannelException(msg, ex);
        }
    }
}
