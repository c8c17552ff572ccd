/*
 * Drives a USB serial adapter: constructors only store the settings and start a reader thread, and
 * nothing opens until ProtocolStart. ProtocolStart must run off the main thread. It resolves the
 * driver through a replaceable callback, waits for USB permission, opens the device and the port
 * at the stored index, applies the line parameters, then sets _notifyDisc, raises a connected
 * status and wakes the reader. The reader waits on its event while no port is open. After a read
 * error it raises disconnected and closes port and connection. While _keepConn is set, drivers
 * reported by an attached connection manager restart ProtocolStart.
 */
package com.gardaria.protocols.DataSource;

import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.gardaria.android.libcomtax2.aitp.objects.EESetupComBaud;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Usb.UsbConnectionManagerSerialDriver;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.UtilitiesAndroid;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.util.List;

public class SerialPortUsbDataSource extends DataSourceBase
{
    UsbManager _manager;
    UsbSerialDriver _driver;
    ReaderThread _thrRdr;
    UsbSerialPort _port;
    UsbDeviceConnection _connection;
    int _baud;
    int _portIndex, _baudRate, _dataBits, _stopBits, _parity;
    UsbConnectionManagerSerialDriver _conMng;
    byte[] _rdBuff = new byte[16384];

    /**
     * Default driver lookup: the connection manager's driver list when one is attached, otherwise
     * every driver the default prober finds; the first entry wins, and a null or empty list gives
     * null.
     */
    IUsbDriverGet _getUsbCbk = new IUsbDriverGet()
    {
        @Override
        public UsbSerialDriver DeviceGet()
        {
            List<UsbSerialDriver> lDrv;

            if (_conMng != null)
                lDrv = _conMng.UsbSerialDrivers();
            else lDrv = UsbSerialProber.getDefaultProber().findAllDrivers(_manager);

            if (lDrv != null && lDrv.size() > 0)
                return lDrv.get(0);

            return null;
        }
    };
    /**
     * True only from a successful ProtocolStart until a disconnect; it gates the reader and guards
     * the disconnected status so the reader and ProtocolStop don't both raise it.
     */
    boolean _notifyDisc = false;
    public interface IUsbDriverGet{ UsbSerialDriver DeviceGet(); }
    Thread _thr;
    Context _c;
    /**
     * _keepConn is set by every ProtocolStart call, even a failing one, and cleared by
     * ProtocolStop; it decides whether driver-connected events from the connection manager restart
     * the port.
     */
    boolean _closing = false, _keepConn = false;

    private class ReaderThread implements Runnable
    {
        ManualResetEvent _mre = new ManualResetEvent(false);
        @Override
        public void run()
        {
            while (!_closing)
            {
                int len = 0;
                // Any of these states parks the reader: the event is reset and waited on for up to
                // 10000 ms, so ProtocolStart or finalize can wake it early and the timeout
                // re-checks the state otherwise.
                if (_port == null || !_notifyDisc || !_port.isOpen())
                {
                    _mre.reset();
                    _mre.waitOne(10000);
                    continue;
                }
                try
                {
                    len = _port.read(_rdBuff, 10000);
                }
                catch (Exception e){
                    e.printStackTrace();
                    // Clearing _notifyDisc both stops a second disconnected status and sends the
                    // loop back to waiting at its next pass.
                    if (_notifyDisc)
                    {
                        _notifyDisc = false;
                        ConnectionStatusChangedRaise(false);
                    }
                    try
                    {
                        // Closing the port and the device connection lets the next ProtocolStart
                        // open everything afresh; a port close failure still lets the connection
                        // close.
                        if (_port.isOpen())
                        {
                            try
                            {
                                _port.close();
                            }
                            catch (Exception e1)
                            {
                                e1.printStackTrace();
                            }
                            _connection.close();
                        }
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }
                }
                if (len <= 0) continue;
                NewByteReceivedHandlerRaise(_rdBuff, 0, len);
            }
        }
    }

    /**
     * A null callback makes UpdateDriver return false without touching _driver, so only a driver
     * given to the constructor can then be used.
     */
    public void UsbDriverGetCallbackSet(IUsbDriverGet cbk){ _getUsbCbk = cbk; }
    public UsbConnectionManagerSerialDriver ConnectionManager(){ return _conMng; }

    public SerialPortUsbDataSource(Context ctx, UsbSerialDriver drv, int portIdx, int baud, int dataBits, int stopBits, int parity)
    {
        _c = ctx;
        _driver = drv;
        _manager = (UsbManager) _c.getSystemService(Context.USB_SERVICE);
        _baudRate = baud;
        _dataBits = dataBits;
        _stopBits = stopBits;
        _parity = parity;
        _portIndex = portIdx;

        _thrRdr = new ReaderThread();
        _thr = new Thread(_thrRdr);
        _thr.start();
    }

    public SerialPortUsbDataSource(Context ctx, UsbSerialDriver drv, int portIdx, EESetupComBaud baud, int dataBits, int stopBits, int parity)
    {
        this(ctx, drv, portIdx, baud.ToPortBaud(), dataBits, stopBits, parity);
    }
    public SerialPortUsbDataSource(Context ctx, UsbSerialDriver drv, int portIdx, EESetupComBaud baud)
    {
        this(ctx, drv, portIdx, baud.ToPortBaud());
    }
    public SerialPortUsbDataSource(Context ctx, UsbSerialDriver drv, int portIdx, int baud)
    {
        this(ctx, drv, portIdx, baud, 8, 1, 0);
    }

    @Override
    public String TAG(){ return "SPUSB"; }

    @Override
    public ProtocolChannelType ProtocolChannelGet()
    {
        return ProtocolChannelType.SerialPort;
    }

    /**
     * True when _driver changed, including becoming null; false when the callback is missing,
     * throws, or reports a device of the same name (the existing driver object is kept). With no
     * current driver it returns whether the lookup found one: a null driver and an empty list give
     * false and _driver stays null.
     */
    private boolean UpdateDriver()
    {
        if (_getUsbCbk == null) return false;
        try
        {
            if (_driver == null)
            {
                _driver = _getUsbCbk.DeviceGet();
                Log.i(TAG(), "UpdateDriver: " + (_driver == null ? "NULL" : _driver.getDevice().getDeviceName()));
                return _driver != null;
            }

            UsbSerialDriver nd = _getUsbCbk.DeviceGet();
            if (nd == null)
            {
                _driver = null;
                Log.i(TAG(), "UpdateDriver: no driver found");
                return true;
            }

            if (_driver.getDevice().getDeviceName().equals(nd.getDevice().getDeviceName())) return false;

            _driver = nd;
            Log.i(TAG(), "UpdateDriver: " + _driver.getDevice().getDeviceName());
            return true;
        }
        catch (Exception e){ e.printStackTrace(); }
        return false;
    }

    @Override
    public boolean ProtocolStart()
    {
        // Set before any check, so even a failed start lets a later driver-connected event retry
        // it.
        _keepConn = true;
        if (_port == null || !_port.isOpen())
        {
            // Permission waits and device opening block, so calls from the main thread are refused
            // with an exception.
            if (UtilitiesAndroid.MainThreadCheck())
                throw new RuntimeException("Usb Serial Port can't be opened on main thread!");

            UpdateDriver();
            if (_driver == null)
            {
                Log.w("", "ProtocolStart: Usb Driver NULL");
                return false;
            }

            // With a connection manager, a missing permission is retried every 200 ms, updating
            // the driver each time, until permission is granted.
            if (_conMng != null)
            {
                // permission not granted yet: retry after a short pause
                while (!_conMng.UsbPermissionCheckAskWait(_driver))
                {
                    UtilitiesAndroid.ThreadSleep(200);
                    UpdateDriver();
                    if (_driver == null)
                    {
                        Log.w("", "ProtocolStart: Usb Driver NULL");
                        return false;
                    }
                }
            }
            else if (!UsbConnectionManagerSerialDriver.UsbPermissionCheckAskWait(_manager, _c, _driver))
                return false;

            // Failures in the steps below print the exception and return false; from the port step
            // on, what was already opened is closed first.
            try { _connection = _manager.openDevice(_driver.getDevice()); }
            catch (Exception e) { e.printStackTrace();return false; }

            try
            {
                _port = _driver.getPorts().get(_portIndex);
                _port.open(_connection);
            }
            catch (Exception e) { e.printStackTrace(); if (_connection != null) _connection.close(); return false; }

            try{ _port.setParameters(_baudRate, _dataBits, _stopBits, _parity); }
            catch (Exception e)
            {
                e.printStackTrace();
                try { _port.close(); } catch (Exception e1) { e1.printStackTrace(); }
                _connection.close();
                return false;
            }

            if (!_port.isOpen()) return false;

            // Set before the status event and before waking the reader, since the reader skips
            // reading while it is false.
            _notifyDisc = true;

            ConnectionStatusChangedRaise(true);
        }
        _thrRdr._mre.set();
        return true;
    }

    @Override
    public boolean ProtocolStop(boolean notifyListeners)
    {
        _keepConn = false;
        if (_port != null && _port.isOpen())
        {
            try
            {
                _port.close();
            }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // The disconnected status is raised only when ProtocolStart had opened the port and
            // the reader has not already reported it lost.
            if (_notifyDisc)
            {
                _notifyDisc = false;
                ConnectionStatusChangedRaise(false);
            }
        }
        return true;
    }

    @Override
    public boolean ProtocolComChannelIsOpen(){ return _port != null && _port.isOpen(); }

    @Override
    public boolean ProtocolStartedGet(){  return ProtocolComChannelIsOpen(); }

    @Override
    public int EventThreadIDGet(){ return -1; }

    @Override
    public void finalize()
    {
        _closing = true;
        ProtocolStop(true);
        // Wakes a reader parked on its event so it sees _closing now rather than after up to 10000
        // ms.
        _thrRdr._mre.set();
        UtilitiesAndroid.ThreadKill(_thr, 2000);
    }

    @Override
    public SendDataResult SendData(byte[] message)
    {
        Log.d(TAG(), "TX: " + SerializeData.ByteArray2Hex(message, 0, message.length));
        if (_port != null && _port.isOpen())
        {
            try
            {
                _port.write(message, 0);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return SendDataResult.INTERNAL_EXCEPTION;
            }
        }
        else return SendDataResult.DEVICE_ERROR;
        return SendDataResult.OK;
    }

    /**
     * Restarts the port when drivers appear and _keepConn is set; ProtocolStart goes through
     * ThreadRun because it throws on the main thread and can block waiting for permission.
     */
    UsbConnectionManagerSerialDriver.IUsbSerialDriverConnectedListener _conList = new UsbConnectionManagerSerialDriver.IUsbSerialDriverConnectedListener()
    {
        @Override
        public void OnUsbSerialDriverConnected(final List<UsbSerialDriver> drivers)
        {
            if (_keepConn && drivers != null && drivers.size() > 0)
            {
                UtilitiesAndroid.ThreadRun(() -> ProtocolStart());
            }
        }
    };
    /**
     * Attaching the same manager again does nothing; otherwise the listener moves from the old
     * manager to the new one, and null detaches it. The default driver lookup also switches to
     * this manager's list.
     */
    public void ConnectionManagerSet(UsbConnectionManagerSerialDriver conMng)
    {
        if (_conMng != conMng)
        {
            if (_conMng != null) _conMng.UsbSerialDriverConnectedListenerRemove(_conList);
            _conMng = conMng;
            if (_conMng != null) _conMng.UsbSerialDriverConnectedListenerAdd(_conList);
        }
    }
}
