package com.gardaria.protocols.Bluetooth;

import android.util.Log;

import com.gardaria.protocols.ComTax5.ComTax5Body_Ack;
import com.gardaria.protocols.ComTax5.ComTax5Manager;
import com.gardaria.protocols.ComTax5.ComTax5Message;
import com.gardaria.protocols.ComTax5.ComTax5MessageBase;
import com.gardaria.protocols.DataSource.BridgeDataSource;
import com.gardaria.protocols.DataSource.SocketDataSource;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.SendDataResult;

import java.net.Socket;

class BleComTax5Client implements IDisposable, BridgeDataSource.IBridgeDataSourceDataSend
{
    /**
     * The bridge matches clients to events by this device's address.
     */
    BleServerBase.BluetoothDeviceClient Device;
    /**
     * Outbound BLE callback; it is called with Device as the sender instead of the data source.
     */
    BridgeDataSource.IBridgeDataSourceDataSend _cbk;

    private SocketDataSource<Socket> _dsTcp;
    private BridgeDataSource _dsBle;
    private ComTax5Manager _mngTcp;
    private ComTax5Manager _mngBle;

    BleComTax5Client(ILoggerHandler logHandler, int port, BleServerBase.BluetoothDeviceClient device, BridgeDataSource.IBridgeDataSourceDataSend callback)
    {
        Device = device;
        _cbk = callback;

        _dsBle = new BridgeDataSource(new BridgeDataSource.IBridgeDataSourceDataSend()
        {
            @Override
            public SendDataResult OnDataToSend(Object sender, byte[] data)
            {
                // Passes Device as the sender so the shared callback knows which central to write
                // to.
                return _cbk.OnDataToSend(Device, data);
            }
        });
        _mngBle = new ComTax5Manager(logHandler, _dsBle);
        _mngBle.AutoAckSet(false);
        _mngBle.MessageReceivedListenerAdd(new ComTax5Manager.IComTax5MessageListener()
        {
            @Override
            public void OnCt5MessageSent(Object sender, ComTax5MessageBase message, SendDataResult result)
            {

            }

            @Override
            public void OnCt5MessageReceived(Object sender, ComTax5MessageBase message, boolean isPrivate)
            {
                // _mngTcp is assigned further down the constructor; BLE messages arrive only
                // through DataRx, which the bridge calls after this client is in its list.
                _mngTcp.SendMessage(message);
            }

            @Override
            public void OnCt5AckReceived(Object sender, ComTax5Message<ComTax5Body_Ack> message)
            {
                _mngTcp.SendMessage(message);
            }
        });

        // Each connection attempt uses a plain new Socket to the loopback address on the given
        // port.
        _dsTcp = new SocketDataSource<Socket>(new SocketDataSource.ISocketCreator<Socket>()
        {
            @Override
            public Socket CreateSocket()
            {
                return new Socket();
            }
        }, "127.0.0.1", port);

        _dsTcp.ConnectionStatusChangedListenerAdd(new IProtocolConnectionStatusHandler()
        {
            @Override
            public void OnConnectionStatusChanged(Object sender, boolean connected)
            {
                Log.d(_dsTcp.TAG(), "Socket connected: " + connected);
            }
        });

        // The TCP manager gets no logger, unlike the BLE manager.
        _mngTcp = new ComTax5Manager(null, _dsTcp);
        _mngTcp.AutoAckSet(false);
        _mngTcp.MessageReceivedListenerAdd(new ComTax5Manager.IComTax5MessageListener()
        {
            @Override
            public void OnCt5MessageSent(Object sender, ComTax5MessageBase message, SendDataResult result)
            {

            }

            @Override
            public void OnCt5MessageReceived(Object sender, ComTax5MessageBase message, boolean isPrivate)
            {
                _mngBle.SendMessage(message);
            }

            @Override
            public void OnCt5AckReceived(Object sender, ComTax5Message<ComTax5Body_Ack> message)
            {
                _mngBle.SendMessage(message);
            }
        });

        // Only the TCP data source is started here.
        _mngTcp.DataSourceGet().ProtocolStart();
    }

    @Override
    public void Dispose()
    {
        // The socket is stopped before both managers are disposed.
        _dsTcp.ProtocolStop(true);
        _mngTcp.Dispose();
        _mngBle.Dispose();
    }

    /**
     * Called by the bridge with raw bytes received from this device.
     */
    public void DataRx(byte[] data)
    {
        _dsBle.DataRx(data);
    }

    /**
     * Outbound BLE data does not pass through this method; it goes through the data source built
     * in the constructor, which calls _cbk.
     */
    @Override
    public SendDataResult OnDataToSend(Object sender, byte[] data)
    {
        return null;
    }
}
