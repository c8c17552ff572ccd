/*
 * Base BLE GATT client that connects to one device and reports to two listener lists. Open creates
 * the GATT link with the subclass callback and calls connect. It then blocks until that callback
 * sets _mreConnect or the timeout passes, and closes the link if the wait times out. The callback
 * passes state changes to ConnectionStateChangedHandler, which starts service discovery once
 * connected, resets the MTU on disconnect and notifies listeners only when the connected flag
 * flips. Close tears the link down and clears the flag, and errors go to the IProtocolErrorHandler
 * list.
 */
package com.gardaria.protocols.Bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.IProtocolError;
import com.gardaria.protocols.IProtocolErrorHandler;
import com.gardaria.protocols.ProtocolErrorEventArgs;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class BleClientBase implements IProtocolError {

    /**
     * 20 is the starting value of both the current and desired MTU, and Close and a disconnect
     * restore it.
     */
    public static final int BLE_MTU_SIZE_SMALL_20 = 20;
    public static final int BLE_MTU_SIZE_BIG_512 = 512;
    protected UUID _uuidService;
    protected BluetoothDevice _device;
    protected Context _ctx;
    protected BluetoothGatt _gatt;
    /**
     * Milliseconds that Open waits for setup; the setter passes values through Utilities.Limit
     * with bounds 1000 and 60000.
     */
    private int _connTout = 10000;

    //Error handling
    IProtocolErrorHandler _errHnd = null;
    /**
     * Handlers run in the order added, and a handler added twice runs twice.
     */
    private List<IProtocolErrorHandler> _evList = new ArrayList<IProtocolErrorHandler>();

    public void BleConnectionTimeoutSet(int tout) {
        _connTout = Utilities.Limit(tout, 1000, 60000);
    }

    @Override
    public void ErrorHandlerAdd(IProtocolErrorHandler hnd) {
        _evList.add(hnd);
    }

    @Override
    public void ErrorHandlerRemove(IProtocolErrorHandler hnd) {
        _evList.remove(hnd);
    }

    /**
     * Each handler has its own try, so an exception from one is printed and the remaining handlers
     * still run.
     */
    void ErrorHandlerFire(Object sender, ProtocolErrorEventArgs ea) {
        for (IProtocolErrorHandler hnd : _evList) {
            try {
                hnd.OnError(sender, ea);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    public interface IBleClientListener extends IProtocolConnectionStatusHandler {
        void OnGattServicesDiscovered(Object sender, BluetoothDevice device, List<BluetoothGattService> services);
        void OnDataReceived(Object sender, byte[] data);
    }
    protected int _mtuSize = BLE_MTU_SIZE_SMALL_20; //current mtu size
    protected int _mtuSizeDes = BLE_MTU_SIZE_SMALL_20; //desired mtu size
    public UUID UUIDServiceGet() {
        return _uuidService;
    }
    /**
     * Only stores the desired size; the current size in _mtuSize is not changed here.
     */
    public void MtuSizeSet(int mtuSize) {
        _mtuSizeDes = mtuSize;
    }

    protected List<IBleClientListener> _list = new ArrayList<IBleClientListener>();
    public void BleClientListenerAdd(IBleClientListener v) {
        _list.add(v);
    }
    public void BleClientListenerRemove(IBleClientListener v) {
        _list.remove(v);
    }
    /**
     * Like the other senders, it catches and logs each listener's exception under TAG(), so the
     * rest are still notified.
     */
    protected void BleClientSendConnectionStatusChanged(Object sender, boolean connected) {
        if (_list != null)
            for (IBleClientListener v : _list) {
                try {
                    v.OnConnectionStatusChanged(sender, connected);
                } catch (Exception ex) {
                    Log.e(TAG(), "BleClientSendConnectionStatusChanged: exception on handling", ex);
                }
            }
    }
    protected void BleClientSendGattServicesDiscovered(Object sender, BluetoothDevice device, List<BluetoothGattService> services) {
        if (_list != null)
            for (IBleClientListener v : _list) {
                try {
                    v.OnGattServicesDiscovered(sender, device, services);
                } catch (Exception ex) {
                    Log.e(TAG(), "BleClientSendConnectionStatusChanged: exception on handling", ex);
                }
            }
    }
    protected void BleClientSendDataReceived(Object sender, byte[] data) {
        if (_list != null)
            for (IBleClientListener v : _list) {
                try {
                    v.OnDataReceived(sender, data);
                } catch (Exception ex) {
                    Log.e(TAG(), "BleClientSendDataReceived: exception on handling", ex);
                }
            }
    }

    private String _tag = "BLECLI";
    public String TAG() {
        return _tag;
    }
    public void TAGSet(String tag) {
        _tag = tag;
    }

    /**
     * Passed to connectGatt, so it only takes effect when Open creates a new link.
     */
    protected boolean _autoconnect = false;
    public void AutoConnectSet(boolean enable) {
        _autoconnect = enable;
    }

    protected boolean _connected = false;
    /**
     * False whenever no link exists, even if _connected was never cleared.
     */
    public boolean IsConnected() {
        if (_gatt == null)
            return false;
        return _connected;
    }

    /**
     * Open calls this once per new link. The callback must set _mreConnect when setup is done, or
     * Open waits the full timeout and closes.
     */
    protected abstract BluetoothGattCallback GattCallbackGet();

    protected ManualResetEvent _mreConnect = new ManualResetEvent(false);

    protected void Init(Context ctx, BluetoothDevice device) {
        _ctx = ctx;
        _device = device;
    }

    protected void Init(Context ctx, BluetoothDevice device, String tag) {
        Init(ctx, device);
        _tag = tag;
    }

    /**
     * Blocks the calling thread for up to _connTout ms and returns true at once if already
     * connected; an existing _gatt is reused rather than recreated.
     */
    public boolean Open() {
        if (_connected) return true;
        if (_device == null) {
            Log.e(TAG(), "Open Fail: BLE device is null!");
            return false;
        }
        boolean connected = false;
        BluetoothGattCallback gattCallbackGet = null;
        try {
            if (_gatt == null) {
                gattCallbackGet = GattCallbackGet();
                _gatt = _device.connectGatt(_ctx, _autoconnect, gattCallbackGet, BluetoothDevice.TRANSPORT_LE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorHandlerFire(this, new ProtocolErrorEventArgs(ex, "failed device.connectGatt()"));
            try {
                Log.e(TAG(), String.format("Could not connect to bluetooth device '%1$s' (%2$s)",
                        (_device.getName() == null ? "null" : _device.getName()), _device.getAddress()));
            } catch (Exception ex1) {
            }
            return false;
        }
        // connectGatt gave no link, so there is nothing to wait on.
        if (_gatt == null)
            return connected;

        // Cleared before connecting so that a signal left from an earlier attempt cannot end this
        // wait early.
        _mreConnect.reset();
        try {
            connected = _gatt.connect();
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorHandlerFire(this, new ProtocolErrorEventArgs(ex, "failed _gatt.connect()"));
        }
        if (connected) {
            // wait until the services have been discovered
            if (_mreConnect.waitOne(_connTout))
                return true;
            // Timed out: Close drops the link and, if the flag was set, reports the disconnection.
            Close();
        }
        return false;
    }

    /**
     * Returns the first service with an equal UUID, or null for a null list or no match.
     */
    protected BluetoothGattService GattServiceSearch(List<BluetoothGattService> gattServices, UUID uuid) {
        BluetoothGattService bgs = null;
        if (gattServices != null)
            for (BluetoothGattService itm : gattServices) {
                if (itm.getUuid().equals(uuid))
                    return itm;
            }
        return bgs;
    }

    /**
     * The MTU is reset before teardown. Listeners hear false only if the flag was set, so a second
     * Close reports nothing.
     */
    public void Close() {
        try {
            _mtuSize = BLE_MTU_SIZE_SMALL_20;
            if (_gatt != null) {
                _gatt.disconnect();
                _gatt.close();
                _gatt = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorHandlerFire(this, new ProtocolErrorEventArgs(e, "exception closing gatt"));
            try {
                Log.e(TAG(), _device == null ? "Could not close connection"
                        : String.format("Could not close bluetooth device '%1$s' (%2$s)",
                        (_device.getName() == null ? "null" : _device.getName()), _device.getAddress()), e);
            } catch (Exception ex1) {
            }
        }
        if (_connected) {
            _connected = false;
            BleClientSendConnectionStatusChanged(this, false);
        }
    }
    /**
     * Only STATE_CONNECTED counts, so the connecting and disconnecting states read as not
     * connected.
     */
    protected boolean isConnected(int newState) {
        return newState == BluetoothGatt.STATE_CONNECTED;
    }
    /**
     * Discovery runs on the _gatt field rather than the gatt argument. For example, CONNECTED
     * while _connected is false sets the flag to true and sends true once, and a repeated
     * CONNECTED sends nothing.
     */
    protected void ConnectionStateChangedHandler(BluetoothGatt gatt, int status, int newState) {
        Log.i(TAG(), "BLE connection state: " + newState);
        if (newState == BluetoothGatt.STATE_CONNECTED)
            _gatt.discoverServices();
        else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            _mtuSize = BLE_MTU_SIZE_SMALL_20;
        }
        if (_connected != isConnected(newState))
            BleClientSendConnectionStatusChanged(this, _connected = isConnected(newState));
    }
}
