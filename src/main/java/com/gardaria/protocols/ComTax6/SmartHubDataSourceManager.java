/*
 * Wraps exactly one transport to a hub, chosen by the constructor used: Android Open Accessory,
 * USB serial, Bluetooth LE, TCP or a local serial port. It exposes that transport through
 * IProtocolData. Each constructor fills a single data-source field, and every protocol call is
 * forwarded to whatever DataSourceGet returns, so callers can start, send, listen and stop without
 * knowing the transport. The USB constructors with autoRestart and the TCP constructors with
 * autoconnectToSSID add reconnection helpers, and Dispose shuts these down before stopping the
 * active source.
 */
package com.gardaria.protocols.ComTax6;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.gardaria.android.libio.ports.SerialPorts;
import com.gardaria.protocols.DataSource.AOADataSource;
import com.gardaria.protocols.DataSource.BleSmartHubDataSource;
import com.gardaria.protocols.DataSource.DataSourceManaged;
import com.gardaria.protocols.DataSource.IDataSourceContainer;
import com.gardaria.protocols.DataSource.SerialPortDataSource;
import com.gardaria.protocols.DataSource.SerialPortUsbDataSource;
import com.gardaria.protocols.DataSource.SocketDataSource;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.IProtocolDataBytesReceivedHandler;
import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.Net.WiFiReconnectionManager;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Usb.UsbConnectionManager;
import com.gardaria.protocols.Usb.UsbConnectionManagerSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialDriver;

import java.net.InetAddress;
import java.net.Socket;

public class SmartHubDataSourceManager implements IProtocolData, IDataSourceContainer, IDisposable
{

    /**
     * Port indices passed to SerialPortUsbDataSource; constructors without a comIdx argument use
     * USB_COM_INDEX_CT6, index 0.
     */
    public static int USB_COM_INDEX_CAN = 1;
    public static int USB_COM_INDEX_COM1 = 2;
    public static int USB_COM_INDEX_COM2 = 3;
    public static int USB_COM_INDEX_CT6 = 0;

    /**
     * Created only by the TCP constructors when autoconnectToSSID is true and null otherwise,
     * which Dispose checks for.
     */
    WiFiReconnectionManager _wifiRec;

    public WiFiReconnectionManager WiFiReconnectionManagerGet()
    {
        return _wifiRec;
    }

    public BleSmartHubDataSource DsBleGet()
    {
        return _dsBle;
    }

    public SerialPortUsbDataSource DsUsbGet()
    {
        return _dsUsb;
    }

    public AOADataSource DsAOAGet()
    {
        return _dsaoa;
    }

    public SerialPortDataSource DsSerialPort()
    {
        return _dsSp;
    }

    /**
     * Returns the managed wrapper, not the inner socket source that DataSourceGet hands out.
     */
    public DataSourceManaged<SocketDataSource<Socket>> DsTcpGet()
    {
        return _dstcp;
    }

    private AOADataSource _dsaoa;
    private SerialPortUsbDataSource _dsUsb;
    private BleSmartHubDataSource _dsBle;
    private DataSourceManaged<SocketDataSource<Socket>> _dstcp;
    private SerialPortDataSource _dsSp;
    /**
     * Set by Dispose and read inside the USB listener callbacks, which Dispose does not remove;
     * volatile so that a callback on another thread sees the update.
     */
    private volatile boolean _disposed;

    /**
     * Baud rate used by every constructor that takes no baudRate argument, for USB and local
     * serial ports alike.
     */
    public static final int USB_PORT_BAUD_DEF = 115200;

    @Override
    public IProtocolData DataSourceGet()
    {
        // Each constructor assigns a newly created source to one field, so this chain always finds
        // that one and never reaches the final null. For TCP it returns the inner socket source
        // rather than the managed wrapper.
        return _dsaoa != null ? _dsaoa :
                _dsUsb != null ? _dsUsb :
                        _dsBle != null ? _dsBle :
                                _dstcp != null ? _dstcp.DataSourceGet() :
                                _dsSp != null ? _dsSp : null;
    }

    /**
     * Each DataSourceIs check only tests which field the constructor filled, so exactly one of
     * them returns true.
     */
    public boolean DataSourceIsBle()
    {
        return _dsBle != null;
    }
    public boolean DataSourceIsUsb()
    {
        return _dsUsb != null;
    }
    public boolean DataSourceIsAOA()
    {
        return _dsaoa != null;
    }
    public boolean DataSourceIsTcp()
    {
        return _dstcp != null;
    }
    public boolean DataSourceIsSerialPort()
    {
        return _dsSp != null;
    }

    public SmartHubDataSourceManager(Context context, BluetoothDevice bleDevice)
    {
        _dsBle = new BleSmartHubDataSource(context, bleDevice);
    }

    /**
     * maxFrameSize is handed to the BLE client as its MTU size right after the source is created.
     */
    public SmartHubDataSourceManager(Context context, BluetoothDevice bleDevice, int maxFrameSize)
    {
        _dsBle = new BleSmartHubDataSource(context, bleDevice);
        _dsBle.Client().MtuSizeSet(maxFrameSize);
    }

    public SmartHubDataSourceManager(Context context, UsbSerialDriver usbDevice)
    {
        _dsUsb = new SerialPortUsbDataSource(context, usbDevice, USB_COM_INDEX_CT6, USB_PORT_BAUD_DEF);
    }

    /**
     * Attaches the connection manager to the USB source but registers none of the auto-restart
     * listeners.
     */
    public SmartHubDataSourceManager(Context context, UsbSerialDriver usbDevice, UsbConnectionManagerSerialDriver connectionManager)
    {
        _dsUsb = new SerialPortUsbDataSource(context, usbDevice, USB_COM_INDEX_CT6, USB_PORT_BAUD_DEF);
        _dsUsb.ConnectionManagerSet(connectionManager);
    }

    /**
     * Chains to the general USB constructor with the default baud rate and the CT6 port index.
     */
    public SmartHubDataSourceManager(Context context, UsbSerialDriver usbDevice , UsbConnectionManagerSerialDriver connectionManager, boolean autoRestart)
    {
        this(context, usbDevice , connectionManager, USB_PORT_BAUD_DEF, USB_COM_INDEX_CT6, autoRestart);
    }

    public SmartHubDataSourceManager(Context context, UsbSerialDriver usbDevice , UsbConnectionManagerSerialDriver connectionManager, int baudRate)
    {
        _dsUsb = new SerialPortUsbDataSource(context, usbDevice, USB_COM_INDEX_CT6, baudRate);
        _dsUsb.ConnectionManagerSet(connectionManager);
    }

    public SmartHubDataSourceManager(Context context, UsbSerialDriver usbDevice , UsbConnectionManagerSerialDriver connectionManager, int baudRate, int comIdx)
    {
        this(context, usbDevice , connectionManager, baudRate, comIdx, false);
    }

    /**
     * Both the autoRestart overload and the comIdx overload chain here.
     */
    public SmartHubDataSourceManager(Context context, UsbSerialDriver usbDevice , UsbConnectionManagerSerialDriver connectionManager, int baudRate, int comIdx, boolean autoRestart)
    {
        _dsUsb = new SerialPortUsbDataSource(context, usbDevice, comIdx, baudRate);
        _dsUsb.ConnectionManagerSet(connectionManager);


        // With autoRestart, accessory auto-scan is switched off while serial drivers are
        // connected. It is switched back on when the driver list is empty or when the USB source
        // reports a lost connection, so scanning resumes whenever the link goes away.
        if(autoRestart)
        {
            connectionManager.UsbSerialDriverConnectedListenerAdd(usbSerialDrivers ->
            {
                // Ignores events that arrive after Dispose, because this listener stays
                // registered.
                if(_disposed)
                {
                    return;
                }
                if(usbSerialDrivers.size() > 0)
                {
                    _dsUsb.ConnectionManager().UsbAccessoryAutoScan(false);
                    return;
                }
                _dsUsb.ConnectionManager().UsbAccessoryAutoScan(true);
            });

            _dsUsb.ConnectionStatusChangedListenerAdd((sender, state) ->
            {
                // Only a drop (false) re-enables scanning; a new connection leaves it as the
                // driver listener set it.
                if (state == false)
                {
                    _dsUsb.ConnectionManager().UsbAccessoryAutoScan(true);
                }
            });
        }
    }

    public SmartHubDataSourceManager(Context context, UsbSerialDriver usbDevice, int baudRate)
    {
        _dsUsb = new SerialPortUsbDataSource(context, usbDevice, USB_COM_INDEX_CT6, baudRate);
    }

    public SmartHubDataSourceManager(Context context, UsbConnectionManager usbConnectionMngr)
    {
        _dsaoa = new AOADataSource(context);
        _dsaoa.ConnectionManagerSet(usbConnectionMngr);
    }

    public SmartHubDataSourceManager(Context context, InetAddress inetAddress, int port, int waitTimeMS, boolean autoconnectToSSID)
    {
        // The host string taken from inetAddress is passed on in the same way as in the
        // String-host overload below.
        _dstcp = new DataSourceManaged<>(SocketDataSource.CreateSocketStandard(inetAddress.getHostAddress(), port), true, waitTimeMS);

        // The WiFi reconnection manager exists only when requested; it is returned by
        // WiFiReconnectionManagerGet and disposed by Dispose.
        if(autoconnectToSSID)
        {
            _wifiRec = new WiFiReconnectionManager(context);
            _wifiRec.TargetSSIDSet();
        }
    }

    public SmartHubDataSourceManager(Context context, String host, int port, int waitTimeMS, boolean autoconnectToSSID)
    {
        _dstcp = new DataSourceManaged<>(SocketDataSource.CreateSocketStandard(host, port), true, waitTimeMS);

        if(autoconnectToSSID)
        {
            _wifiRec = new WiFiReconnectionManager(context);
            _wifiRec.TargetSSIDSet();
        }
    }

    public SmartHubDataSourceManager(Context context, SerialPorts port)
    {
        // Local serial ports use the default baud rate.
        _dsSp = new SerialPortDataSource(context, port, USB_PORT_BAUD_DEF, false);
    }

    public SmartHubDataSourceManager(Context context, String serialPortName)
    {
        _dsSp = new SerialPortDataSource(context, serialPortName, USB_PORT_BAUD_DEF, false);
    }

    @Override
    public ProtocolChannelType ProtocolChannelGet()
    {
        // This and every IProtocolData call below forward to the single active source with no
        // extra logic, so listeners added here are registered directly on that source.
        return DataSourceGet().ProtocolChannelGet();
    }

    @Override
    public boolean ProtocolStart()
    {
        return DataSourceGet().ProtocolStart();
    }

    @Override
    public boolean ProtocolStop(boolean blocking)
    {
        return DataSourceGet().ProtocolStop(blocking);
    }

    @Override
    public boolean ProtocolComChannelIsOpen()
    {
        return DataSourceGet().ProtocolComChannelIsOpen();
    }

    @Override
    public boolean ProtocolStartedGet()
    {
        return DataSourceGet().ProtocolStartedGet();
    }

    @Override
    public int EventThreadIDGet()
    {
        return DataSourceGet().EventThreadIDGet();
    }

    @Override
    public void NewByteReceivedHandlerAdd(IProtocolDataNewByteReceivedHandler listener)
    {
        DataSourceGet().NewByteReceivedHandlerAdd(listener);
    }

    @Override
    public void NewByteReceivedHandlerRemove(IProtocolDataNewByteReceivedHandler listener)
    {
        DataSourceGet().NewByteReceivedHandlerRemove(listener);
    }

    @Override
    public void NewByteReceivedHandlerRemoveAll()
    {
        DataSourceGet().NewByteReceivedHandlerRemoveAll();
    }

    @Override
    public void NewBytesReceivedHandlerAdd(IProtocolDataBytesReceivedHandler listener)
    {
        DataSourceGet().NewBytesReceivedHandlerAdd(listener);
    }

    @Override
    public void NewBytesReceivedHandlerRemove(IProtocolDataBytesReceivedHandler listener)
    {
        DataSourceGet().NewBytesReceivedHandlerRemove(listener);
    }

    @Override
    public void NewBytesReceivedHandlerRemoveAll()
    {
        DataSourceGet().NewBytesReceivedHandlerRemoveAll();
    }

    @Override
    public SendDataResult SendData(byte[] data)
    {
        return DataSourceGet().SendData(data);
    }

    @Override
    public SendDataResult SendData(byte[] data, int offset, int len)
    {
        return DataSourceGet().SendData(data, offset, len);
    }

    @Override
    public void ConnectionStatusChangedListenerAdd(IProtocolConnectionStatusHandler statusHandler)
    {
        DataSourceGet().ConnectionStatusChangedListenerAdd(statusHandler);
    }

    @Override
    public void ConnectionStatusChangedListenerRemove(IProtocolConnectionStatusHandler statusHandler)
    {
        DataSourceGet().ConnectionStatusChangedListenerRemove(statusHandler);
    }

    @Override
    public void Dispose()
    {
        // Flagged first so that USB callbacks fired during shutdown return early.
        _disposed = true;

        if(_wifiRec != null)
        {
            _wifiRec.Dispose();
        }

        if(_dstcp != null)
        {
            // For TCP, the managed wrapper's connection manager is disabled before the socket
            // source is stopped.
            _dstcp.ConnectionManagerGet().EnableSet(false);
        }

        // Stops whichever source is active, passing blocking as true.
        DataSourceGet().ProtocolStop(true);
    }
}
