/*
 * Connects a TCP socket to a stored host and port and moves bytes through it with ByteBuffers. The
 * constructor only stores the address. open must run before read or write, because both use the
 * streams that open caches from the socket. I/O errors come back as ChannelException naming the
 * host and port.
 */
package com.gardaria.android.libcomtax2.protocol;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Locale;

public class SocketChannel implements IProtocolChannel, Closeable {
    private String _host;
    private int _port;
    private Socket _socket;
    private InputStream _inStream;
    private OutputStream _outStream;

    public SocketChannel(String host, int port) {
        _host = host;
        _port = port;
    }

    //region IProtocolChannel
    @Override
    public void open() throws ChannelException {
        try {
            // A socket that was closed after connecting still reports isConnected as true, so the
            // isClosed check is what lets a closed channel reopen with a new socket and streams; a
            // live socket is kept as it is.
            if (_socket == null || _socket.isClosed() || !_socket.isConnected()) {
                _socket = new Socket(_host, _port);
                _inStream = _socket.getInputStream();
                _outStream = _socket.getOutputStream();
            }
        } catch (IOException e) {
            String msg = String.format(Locale.US, "Could not connect socket to %1$s:%2$d", _host, _port);
            throw new ChannelException(msg, e);
        }
    }

    @Override
    public void close() {
        try {
            if (_socket != null && _socket.isConnected())
                _socket.close();
        } catch (IOException e) {
            Log.e(String.format("Could not close socket %1$s:%2$d", _host, _port), e.toString());
        }
    }

    @Override
    public boolean isOpen() {
        return _socket != null && _socket.isConnected() && !_socket.isClosed();
    }

    @Override
    public int read(ByteBuffer buffer) throws ChannelException {
        try {
            // Does one blocking read of up to the buffer's capacity, which may return fewer bytes,
            // then copies them in at the buffer's current position, so the buffer needs room for
            // its whole capacity, as at position zero.
            byte[] tmp = new byte[buffer.capacity()];
            int nbytes = _inStream.read(tmp);
            buffer.put(tmp, 0, nbytes);
            return nbytes;
        } catch (IOException e) {
            String msg = String.format("Could not read data from socket %1$s:%2$d", _host, _port);
            throw new ChannelException(msg, e);
        }
    }

    @Override
    public void write(ByteBuffer buffer, int length) throws ChannelException {
        try {
            // Writes from index 0 of the backing array whatever the buffer's position is, so the
            // buffer must be array-backed and hold the length bytes at its start.
            _outStream.write(buffer.array(), 0, length);
        } catch (IOException e) {
            String msg = String.format("Could not write data to socket %1$s:%2$d", _host, _port);
            throw new ChannelException(msg, e);
        }
    }
    //endregion
}
