/*
 * Wraps a socket that is already connected as a byte data source, for both receiving and sending.
 * ReadStart (also reached through ProtocolStart) starts a thread that takes the socket's input and
 * output streams, closes the socket if either cannot be taken, then starts a reader thread and
 * reports the new connection status. The reader takes one byte at a time and either raises each
 * byte at once or, when BufferedOutSet has turned batching on, feeds it to a timed accumulator
 * that raises bytes in chunks. When reading ends, the socket is disconnected. Sends are serialized
 * on a shared lock, and a failed write stops the channel.
 */
package com.gardaria.protocols.DataSource;

import android.util.Log;

import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.ByteAccumulatorTimed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketSimpleDataSource<S extends java.net.Socket> extends DataSourceBase implements ISocketSimpleDataSource {

    /**
     * Never null: the constructor rejects null, and nothing else assigns this field.
     */
    private S _socket;
    /**
     * Monitor that the open thread notifies once its attempt to take the streams has finished,
     * whether or not it succeeded.
     */
    Object _socketEv = new Object();
    int _timeOut = 5000;
    /**
     * True only while the reader thread's loop is running.
     */
    boolean _reading = false;
    /**
     * Last status reported to listeners, read and written under synchronized(this) in
     * ConnectionStatusChanged.
     */
    boolean _connected = false;
    /**
     * When non-null, received bytes are batched here instead of being raised one at a time.
     */
    ByteAccumulatorTimed _buffOut;
    protected InputStream _iStr;
    protected OutputStream _oStr;
    /**
     * Both SendData overloads write under this lock, so two callers' writes never interleave on
     * the stream.
     */
    protected Object _oStrSyn = new Object();
    /**
     * Copy-on-write, so listeners can be added or removed while ConnectionStatusChanged is
     * iterating over them.
     */
    List<IProtocolConnectionStatusHandler> _evConStus = new CopyOnWriteArrayList<>();

    @Override
    public void BufferedOutSet(int length, int milliSecondsTimeOut) {
        // A zero or negative length or timeout turns batching off. For example, BufferedOutSet(0,
        // 100) disposes the accumulator, and bytes are then raised singly again.
        if (milliSecondsTimeOut <= 0 || length <= 0) {
            if (_buffOut != null) {
                _buffOut.Dispose();
                _buffOut = null;
            }
            return;
        }
        // The length is used only when the accumulator is created. BufferedOutSet(64, 50) followed
        // by BufferedOutSet(128, 20) keeps a capacity of 64 and changes only the timeout to 20.
        if (_buffOut == null) {
            _buffOut = new ByteAccumulatorTimed(length, milliSecondsTimeOut, new ByteAccumulatorTimed.IAccumulatorReset() {
                @Override
                public void BeforeReset(boolean full) {
                    // Just before the accumulator resets, everything it holds is raised as one
                    // chunk.
                    byte[] d = _buffOut.GetData();
                    NewByteReceivedHandlerRaise(d);
                }

                @Override
                public void AfterReset(boolean full) {

                }
            });
            _buffOut.ResetWhenFullSet(true);
        }
        _buffOut.TimeOutSet(milliSecondsTimeOut);
    }

    /**
     * Initializes a new instance of the class wrapping the given socket.
     *
     * @param socket The socket.
     */
    public SocketSimpleDataSource(S socket) {
        if (socket == null) throw new IllegalArgumentException("Socket can't be null");
        _socket = socket;
    }

    public S SocketGet() {
        return _socket;
    }

    @Override
    public String TAG() {
        return "SOCKSIMP";
    }

    @Override
    public void ConnectionStatusChangedListenerAdd(IProtocolConnectionStatusHandler listener) {
        _evConStus.add(listener);
    }

    @Override
    public void ConnectionStatusChangedListenerRemove(IProtocolConnectionStatusHandler listener) {
        _evConStus.remove(listener);
    }

    /**
     * Only real transitions raise events. The check-and-set is done under a lock, so the reader's
     * Disconnect and an explicit Disconnect racing each other report false only once. Listeners
     * are called outside the lock, and each listener's exception is logged so the remaining
     * listeners still run.
     */
    void ConnectionStatusChanged(boolean connected) {
        synchronized (this) {
            if (connected == _connected) return;
            _connected = connected;
        }
        Log.i("SOCKETDS", toString() + (connected ? " CONNECTED" : " DISCONNECTED"));

        for (IProtocolConnectionStatusHandler ev : _evConStus) {
            try {
                ev.OnConnectionStatusChanged(this, connected);
            } catch (Exception e) {
                Log.e("SOCKETDS", "Error handling SocketConnectionStatusChnged " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    class SocketOpenThread implements Runnable {
        @Override
        public void run() {
            boolean opened = false;
            // The output stream is taken only after the input stream has been taken successfully.
            if (_socket.isConnected()) {
                try {
                    _iStr = _socket.getInputStream();
                    opened = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (opened) {
                try {
                    _oStr = _socket.getOutputStream();
                } catch (IOException e) {
                    e.printStackTrace();
                    opened = false;
                }
            }
            // Any failure closes the socket, so ProtocolComChannelIsOpen returns false from then
            // on.
            if (!opened) {
                try {
                    _socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            synchronized (_socketEv) {
                _socketEv.notify();
            }
            if (opened) {
                new Thread(new SocketReaderThread()).start();
            }
            // Reports true on success. A false for a socket that already counted as disconnected
            // is suppressed by ConnectionStatusChanged.
            ConnectionStatusChanged(opened);
        }
    }

    /**
     * True means only that the open thread was started; whether the streams opened is known only
     * through the status listeners.
     */
    public boolean ReadStart() {
        if (_socket.isConnected()) {
            Thread t = new Thread(new SocketOpenThread());
            t.start();
            return true;
        }
        return false;
    }

    class SocketReaderThread implements Runnable {
        @Override
        public void run() {
            int b = 0;
            _reading = true;
            // Loops until read returns -1 at end of stream or throws, for example when Disconnect
            // closes the socket.
            while (_iStr != null) {
                try {
                    b = _iStr.read();
                    if (b < 0) break;
                } catch (IOException e) {
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                // Taken into a local copy so that BufferedOutSet setting the field to null between
                // the check and the Add cannot cause a NullPointerException.
                ByteAccumulatorTimed buffOut = _buffOut;
                if (buffOut != null) {
                    buffOut.Add((byte) b, true);
                } else {
                    synchronized (_lckRx) {
                        NewByteReceivedHandlerRaise((byte) b);
                    }
                }
            }
            // Reaching this point, for any reason, closes the socket and reports the
            // disconnection.
            _reading = false;
            Disconnect();
        }
    }

    @Override
    public void Disconnect() {
        try {
            if (_socket != null) _socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reported even when close throws.
        ConnectionStatusChanged(false);
    }

    @Override
    public java.net.Socket SocketGetBase() {
        return _socket;
    }

    @Override
    public String SocketInetAddress() {
        if (_socket != null && _socket.isConnected()) {
            return _socket.getInetAddress().toString().replace("/", "");
        }
        return null;
    }

    @Override
    public String toString() {
        try {
            return "Local : " + _socket.getLocalSocketAddress().toString() + " Remote: " + _socket.getRemoteSocketAddress().toString();
        } catch (Exception e) {
            // Falls back when either address is unavailable and the concatenation throws.
            return super.toString();
        }
    }

    @Override
    public SendDataResult SendData(final byte[] buff) {
        // Checked before taking the lock. On a write failure, ProtocolStop(true) disconnects and
        // notifies listeners, then MESSAGE_FAILED is returned.
        if (!ProtocolComChannelIsOpen() || _oStr == null) {
            return SendDataResult.PROTOCOL_NOT_RUNNING;
        }
        synchronized (_oStrSyn) {
            try {
                _oStr.write(buff);
                _oStr.flush();
            } catch (IOException e) {
                e.printStackTrace();
                ProtocolStop(true);
                return SendDataResult.MESSAGE_FAILED;
            }
        }
        return SendDataResult.OK;
    }

    @Override
    public SendDataResult SendData(final byte[] buff, int offset, int length) {
        // Same checks and failure handling as the whole-buffer overload, applied to a slice of the
        // array.
        if (!ProtocolComChannelIsOpen() || _oStr == null) {
            return SendDataResult.PROTOCOL_NOT_RUNNING;
        }
        synchronized (_oStrSyn) {
            try {
                _oStr.write(buff, offset, length);
                _oStr.flush();
            } catch (IOException e) {
                e.printStackTrace();
                ProtocolStop(true);
                return SendDataResult.MESSAGE_FAILED;
            }
        }
        return SendDataResult.OK;
    }

    @Override
    public ProtocolChannelType ProtocolChannelGet() {
        return ProtocolChannelType.Tcp;
    }

    @Override
    public boolean ProtocolStart() {
        return ReadStart();
    }

    @Override
    public boolean ProtocolStop(boolean forceExit) {
        // forceExit has no effect: this always disconnects and returns true.
        Disconnect();
        return true;
    }

    @Override
    public boolean ProtocolComChannelIsOpen() {
        try {
            // isClosed is checked because Socket.isConnected stays true after a connected socket
            // has been closed.
            return !_socket.isClosed() && _socket.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean ProtocolStartedGet() {
        return ProtocolComChannelIsOpen();
    }

    @Override
    public int EventThreadIDGet() {
        return 0;
    }
}
