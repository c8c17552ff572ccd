/*
 * Receives UDP datagrams on one port in a background thread and hands each one, as a UdpRxData
 * copy with the sender's address and port, to every registered listener. Start opens the socket
 * and thread, and Stop closes the socket to unblock the pending receive, then passes the thread to
 * UtilitiesAndroid.ThreadKill. SendData reuses the same socket, so it only succeeds while started.
 */
package com.gardaria.protocols.Net;

import android.util.Log;

import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UdpListener implements IDisposable {
    private static final String TAG = "UDPLIST";

    int _port;
    DatagramSocket _ds;
    Thread _t;
    volatile boolean _enable;
    /**
     * Copy-on-write, so listeners can be added or removed from other threads while
     * UdpDataReceivedFire iterates.
     */
    private List<IUdpDataReceivedListener> _evList = new CopyOnWriteArrayList<>();
    /**
     * One receive buffer reused for every datagram, 16 * 1024 = 16384 bytes by default; a longer
     * datagram is cut to the buffer length.
     */
    byte[] _rxBuff;

    public UdpListener(int port)
    {
        _enable = false;
        _rxBuff = new byte[16 * 1024];
        _port = port;
    }

    public UdpListener(int port, int buffLen)
    {
        _port = -1;
        _enable = false;
        _rxBuff = new byte[buffLen];
        _port = port;
    }

    public void UdpDataReceivedListenerAdd(IUdpDataReceivedListener l)
    {
        _evList.add(l);
    }

    public void UdpDataReceivedListenerRemove(IUdpDataReceivedListener l)
    {
        _evList.remove(l);
    }

    private void UdpDataReceivedFire(Object sender, UdpRxData data)
    {
        for (IUdpDataReceivedListener l : _evList)
        {
            try
            {
                // Each listener's exception is printed and caught so the rest still receive the
                // data.
                l.OnUdpDataReceived(sender, data);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public DatagramSocket Socket()
    {
        return _ds;
    }

    public boolean Started()
    {
        return _enable;
    }


    public boolean Start()
    {
        // A second Start while running opens nothing and returns true; if the socket cannot be
        // bound, _ds stays null and this returns false.
        if (!_enable)
        {
            _enable = true;
            try
            {
                _ds = new DatagramSocket(_port);
            }
            catch (SocketException e)
            {
                e.printStackTrace();
            }
            if (_ds == null)
                _enable = false;
            if (_enable)
            {
                Log.i(TAG, "Start: " + _ds.getLocalSocketAddress());
                _t = new Thread(() -> {
                    while (_enable)
                    {
                        DatagramPacket dp = new DatagramPacket(_rxBuff, _rxBuff.length);
                        try
                        {
                            // Blocks until a datagram arrives; any IOException, including the one
                            // Stop causes by closing the socket, sleeps 100 ms and retries, and
                            // the loop then ends because _enable is false.
                            _ds.receive(dp);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            UtilitiesAndroid.ThreadSleep(100);
                            continue; //keep listening until stopped
                        }
                        Log.i(TAG, "Rx: " + dp.getSocketAddress() + " " + SerializeData.ToString(dp.getData(), 0, dp.getLength()));

                        UdpRxData rxData = new UdpRxData();
                        // Copies only the received length out of the shared buffer, since the next
                        // receive overwrites it; a 5-byte datagram gives a 5-byte array.
                        rxData._data = new byte[dp.getLength()];
                        Utilities.ArrayCopy(dp.getData(), 0, rxData._data, 0, rxData._data.length);
                        rxData._address = dp.getAddress();
                        rxData._port = dp.getPort();
                        // Inside the lambda this is the UdpListener, so listeners see the listener
                        // itself as sender.
                        UdpDataReceivedFire(this, rxData);
                    }
                });
                _t.start();
            }
        }
        return _enable;
    }

    public void Stop()
    {
        if (_enable)
        {
            // Cleared before closing so the receive thread sees the stop when its blocked call
            // fails.
            _enable = false;
            _ds.close();
            UtilitiesAndroid.ThreadKill(_t, 10000);
            _ds = null;
            _t = null;
        }
    }

    public boolean SendData(InetAddress address, int port, byte[] data)
    {
        try
        {
            DatagramPacket dp = new DatagramPacket(data, data.length, address, port);
            _ds.send(dp);
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void Dispose()
    {
        Stop();
    }

    public interface IUdpDataReceivedListener
    {
        void OnUdpDataReceived(Object sender, UdpListener.UdpRxData data);
    }

    public class UdpRxData
    {
        InetAddress _address;
        byte[] _data;
        int _port;

        public InetAddress Address()
        {
            return _address;
        }

        public int Port()
        {
            return _port;
        }

        public byte[] Data()
        {
            return _data;
        }

        @Override
        public String toString()
        {
            return "RX: [" + _address + ":" + _port + "] " + SerializeData.ToHexString(_data);
        }
    }
}
