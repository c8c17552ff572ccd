/*
 * Runs a TCP connection over any Socket subclass made by the creator callback, with the endpoint
 * stored up front. ConnectStart spawns a connect thread that closes the old socket, creates a
 * fresh one, connects with the stored timeout, takes both streams and notifies _socketEv. It then
 * starts a reader on success and reports the outcome; Connect waits on that monitor. The reader
 * passes each byte straight to the received event or into an optional timed accumulator that
 * releases it in blocks. Status changes reach this class's own listener list only when the state
 * flips, and a failed send disconnects.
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketDataSource<S extends Socket> extends DataSourceBase implements ISocketDataSource
{
    public interface ISocketCreator<S>{ S CreateSocket(); }
    private ISocketCreator<S> _socketCreator;
    InetAddress _ip;
    private int _port;
    private S _socket;
    InputStream _iStr;
    OutputStream _oStr;
    Object _socketEv = new Object();
    int _timeOut = 5000;
    /**
     * _connecting is true from ConnectStart until the connect thread finishes, blocking a second
     * concurrent attempt; _connected holds the last reported status.
     */
    boolean _connecting = false, _reading = false, _connected = false;
    Object _oStrSyn = new Object();

    ByteAccumulatorTimed _buffOut;
    @Override
    public void BufferedOutSet(final int maxBuffSize, int millisCloseBuff0)
    {
        // A zero or negative size or timeout removes buffering and disposes any accumulator.
        // Otherwise the accumulator is created only once, so a later call updates just the
        // timeout: BufferedOutSet(256, 50) then BufferedOutSet(512, 100) keeps the 256-byte size
        // with a 100 ms timeout.
        if (millisCloseBuff0 <= 0 || maxBuffSize <= 0)
        {
            if (_buffOut != null) { _buffOut.Dispose(); _buffOut = null; }
            return;
        }
        if (_buffOut == null)
        {
            _buffOut = new ByteAccumulatorTimed(maxBuffSize, millisCloseBuff0, new ByteAccumulatorTimed.IAccumulatorReset()
            {
                @Override
                public void BeforeReset(boolean maxCounterReached)
                {
                    // Each reset, whether from a full buffer or the timeout, first hands the
                    // collected bytes to the received event as one block.
                    NewByteReceivedHandlerRaise(_buffOut.GetData());
                }

                @Override
                public void AfterReset(boolean maxCounterReached) { }
            });
            _buffOut.ResetWhenFullSet(true);
        }
        _buffOut.TimeOutSet(millisCloseBuff0);
    }

    /**
     * Copy-on-write list, so listeners can be added or removed while a status change iterates over
     * a snapshot.
     */
    List<IProtocolConnectionStatusHandler> _evConStus = new CopyOnWriteArrayList<IProtocolConnectionStatusHandler>();
    public static SocketDataSource<Socket> CreateSocketStandard(String host, int port)
    {
        return new SocketDataSource<Socket>(new ISocketCreator<Socket>() {
            @Override
            public Socket CreateSocket() { return new Socket(); }
        }, host, port);
    }

    public static SocketDataSource<Socket> CreateSocketStandard(InetAddress ip, int port)
    {
        return new SocketDataSource<Socket>(new ISocketCreator<Socket>() {
            @Override
            public Socket CreateSocket() { return new Socket(); }
        }, ip, port);
    }

    public SocketDataSource(ISocketCreator<S> socketCreator, String hostName, int port)
    {
        if (socketCreator == null){
            throw new IllegalArgumentException("Socket and ComTax5Manager can't be null");
        }
        // A socket exists from construction on, so status and address queries work before the
        // first connect; each connect attempt replaces it.
        _socket = socketCreator.CreateSocket();
        _socketCreator = socketCreator;
        EndPointSet(hostName, port);
    }

    public SocketDataSource(ISocketCreator<S> socketCreator, InetAddress ip, int port)
    {
        if (socketCreator == null){
            throw new IllegalArgumentException("Socket and ComTax5Manager can't be null");
        }
        _socket = socketCreator.CreateSocket();
        _socketCreator = socketCreator;
        EndPointSet(ip, port);
    }

    public S SocketGet(){ return _socket; }

    @Override
    public Socket SocketGetBase(){ return _socket; }

    @Override
    public String SocketInetAddress()
    {
        // No address until connected. Every '/' is removed from the InetAddress text, such as the
        // one toString puts before the literal address.
        if (_socket == null || !_socket.isConnected())
            return null;
        return _socket.getInetAddress().toString().replace("/", "");
    }

    @Override
    public String TAG(){ return "SOCKETDS"; }

    @Override
    public void ConnectionStatusChangedListenerAdd(IProtocolConnectionStatusHandler listener)
    {
        _evConStus.add(listener);
    }

    @Override
    public void ConnectionStatusChangedListenerRemove(IProtocolConnectionStatusHandler listener)
    {
        _evConStus.remove(listener);
    }

    void ConnectionStatusChanged(boolean connected)
    {
        // Only a change of state is logged and passed on, so repeated disconnects notify once; a
        // listener exception is logged and the remaining listeners still run.
        if (connected != _connected)
        {
            _connected = connected;
            Log.i("SOCKETDS", toString() + (connected ? " CONNECTED" : " DISCONNECTED"));
            for (IProtocolConnectionStatusHandler del : _evConStus)
            {
                try
                {
                    del.OnConnectionStatusChanged(this, connected);
                }
                catch (Exception e)
                {
                    Log.e("SOCKETDS", "Error handling SocketConnectionStatusChnged " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    public void EndPointSet(InetAddress ip, int port)
    {
        _ip = ip;
        _port = port;
    }

    @Override
    public void EndPointSet(String hostName, int port)
    {
        // Resolves the name at once on the calling thread; an unknown host becomes an unchecked
        // RuntimeException.
        try{ _ip = InetAddress.getByName(hostName); } catch (UnknownHostException e) { throw new RuntimeException(e); }
        _port = port;
    }

    @Override
    public void ConnectStart(int millisTimeOut)
    {
        // Checked and set under the lock so two concurrent calls start only one connect thread;
        // the new timeout is stored even when the call then returns because the socket is open or
        // a connect is running.
        synchronized(this)
        {
            _timeOut = millisTimeOut;
            if ((_socket != null && ProtocolComChannelIsOpen()) || _connecting) return;

            _connecting = true;
        }

        Thread thr = new Thread(new SocketOpenThread());
        thr.start();
    }

    class SocketOpenThread implements Runnable
    {
        @Override
        public void run()
        {
            boolean success = false;
            InetSocketAddress sadd = null;

            try {
                // A port outside 0 to 65535 throws here and leaves success false, skipping the
                // connect; the old socket is still closed below.
                sadd= new InetSocketAddress(_ip, _port);
                success = true;
            }
            catch ( Exception e ) { e.printStackTrace(); }

            if (_socket != null && !_socket.isClosed())
            try {
                _socket.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            if (success)
            {
                // A closed Socket cannot be connected again, so each attempt asks the creator for
                // a new one.
                _socket = _socketCreator.CreateSocket();

                try
                {
                    _socket.connect(sadd, _timeOut);
                }
                catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }
            }

            if (success)
            {
                try
                {
                    _iStr = _socket.getInputStream();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }
            }
            if (success)
            {
                try
                {
                    _oStr = _socket.getOutputStream();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }
            }

            if (!success)
                try
                {
                    _socket.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            // Cleared before the notify so a woken Connect or a new ConnectStart is not held back
            // by a finished attempt; notify wakes one waiting thread, and other waiters return at
            // their own timeout.
            _connecting = false;
            synchronized (_socketEv) { _socketEv.notify(); }
            if (success)
            {
                Thread thr = new Thread(new SocketReaderThread());
                thr.start();
            }
            // Reported after the reader has started; a failure only notifies listeners if the
            // previous status was connected.
            ConnectionStatusChanged(success);
        }
    }

    @Override
    public boolean Connect(int millisTimeOut)
    {
        // Waits up to the timeout plus 500 ms, for example 5500 ms for 5000, and then returns the
        // socket's connected flag as it stands at that moment.
        if (_socket != null && ProtocolComChannelIsOpen()) return true;
        if (!_connecting) ConnectStart(millisTimeOut);
        try
        {
            synchronized(_socketEv) { _socketEv.wait(millisTimeOut + 500); }
        }
        catch (InterruptedException e) { e.printStackTrace(); }

        return _socket.isConnected();
    }

    @Override
    public void Disconnect()
    {
        // Closing the socket makes a reader blocked in read end with an exception, after which it
        // calls Disconnect again; the status still flips to disconnected only once.
        try
        {
            if (_socket != null) _socket.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        ConnectionStatusChanged(false);
    }

    class SocketReaderThread implements Runnable
    {
        /**
         * Captures the socket this reader serves, so a reader that ends after a reconnect leaves
         * the newer socket alone.
         */
        private final Socket _sock = _socket;
        @Override
        public void run()
        {
            _reading = true;
            // Reads one byte at a time and ends on end of stream (-1) or any exception.
            while (_iStr != null)
            {
                int b;
                try
                {
                    b = _iStr.read();
                    if (b<0) break;
                }
                catch (IOException e){ break; }
                catch (Exception e){ e.printStackTrace(); break; }

                // Read into a local so a concurrent BufferedOutSet that clears _buffOut cannot
                // null it between the check and the Add.
                ByteAccumulatorTimed buffOut = _buffOut;
                if (buffOut != null) buffOut.Add((byte) b, true);
                else synchronized (_lckRx) { NewByteReceivedHandlerRaise((byte) b); }
            }
            _reading = false;
            if (_sock == _socket) Disconnect();
        }
    }

    @Override
    public String toString()
    {
        try
        {
            return "L: "+_socket.getLocalSocketAddress().toString() + " R: "+_socket.getRemoteSocketAddress().toString();
        }
        catch (Exception e){}
        return super.toString();
    }

    @Override
    public SendDataResult SendData(byte[] message)
    {
        // PROTOCOL_NOT_RUNNING when the socket isn't open or no output stream was obtained; an
        // IOException stops the protocol, which disconnects and reports the status, and returns
        // MESSAGE_FAILED.
        if (!ProtocolComChannelIsOpen() || _oStr == null) return SendDataResult.PROTOCOL_NOT_RUNNING;
        synchronized (_oStrSyn)
        {
            try
            {
                _oStr.write(message);
                _oStr.flush();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                ProtocolStop(true);
                return SendDataResult.MESSAGE_FAILED;
            }
        }
        return SendDataResult.OK;
    }

    @Override
    public SendDataResult SendData(byte[] buff, int offset, int length)
    {
        if (!ProtocolComChannelIsOpen() || _oStr == null) return SendDataResult.PROTOCOL_NOT_RUNNING;

        synchronized (_oStrSyn)
        {
            try
            {
                _oStr.write(buff, offset, length);
                _oStr.flush();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                ProtocolStop(true);
                return SendDataResult.MESSAGE_FAILED;
            }
        }
        return SendDataResult.OK;
    }

    @Override
    public ProtocolChannelType ProtocolChannelGet(){ return ProtocolChannelType.Tcp; }

    @Override
    public boolean ProtocolStart()
    {
        // Blocks the caller for up to 5500 ms through Connect.
        return Connect(5000);
    }

    @Override
    public boolean ProtocolStop(boolean notifyListeners)
    {
        Disconnect();
        return true;
    }

    @Override
    public boolean ProtocolComChannelIsOpen(){
        try{ return !_socket.isClosed() && _socket.isConnected(); }
        catch (Exception e){ }
        return false;
    }

    @Override
    public boolean ProtocolStartedGet(){ return ProtocolComChannelIsOpen(); }

    @Override
    public int EventThreadIDGet(){ return 0; }
}
