/*
 * Connects as a BLE GATT client to one service: it receives data as notifications on a read
 * characteristic and sends data by writing to a separate write characteristic, which is optional.
 * Setup runs in the callback object that GattCallbackGet builds. After service discovery it
 * resolves the characteristics and enables notifications through the notification descriptor, then
 * a worker thread sets _mreConnect and requests the desired MTU. onMtuChanged turns the granted
 * MTU into the chunk size _mtuSize that Write uses to split outgoing data, and
 * onCharacteristicWrite sets _mreTx so Write can wait for each write to complete. Any failed
 * lookup during discovery closes the connection.
 */
package com.gardaria.protocols.Bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.gardaria.protocols.ProtocolErrorEventArgs;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * BLE client implementation with separate read / write characteristics.
 */
public class BleClientReadWrite extends BleClientBase
{
    /**
     * Base delay in milliseconds; the post-discovery thread waits five times this, 100 ms, between
     * signalling readiness and requesting the MTU.
     */
    private static final int BT_SLEEP = 20;

    private UUID _uuidRead;
    /**
     * Stays null with the four-argument constructor, in which case no write characteristic is
     * resolved.
     */
    private UUID _uuidWrite;
    /**
     * Resolved in onServicesDiscovered; Write sends nothing while it is null.
     */
    private BluetoothGattCharacteristic _writeGattCharacteristic;
    /**
     * Reset before each characteristic write and set by onCharacteristicWrite for the write
     * characteristic; Write waits up to 200 ms on it per chunk.
     */
    ManualResetEvent _mreTx = new ManualResetEvent(false);
    /**
     * Chooses the write call path in Write: at 33 and above the overload that takes the value and
     * returns a status code, below that setValue plus the boolean overload.
     */
    private int _osVersion = Build.VERSION.SDK_INT;

    /**
     * Initializes a new instance of the  class.
     *
     * @param ctx         The CTX.
     * @param btDevice    The bt device.
     * @param serviceUuid The service uuid.
     * @param readUuid    The read uuid.
     */
    public BleClientReadWrite(Context ctx, BluetoothDevice btDevice, UUID serviceUuid, UUID readUuid)
    {
        // No write UUID is stored, so _writeGattCharacteristic is never resolved and Write on such
        // an instance returns false.
        Init(ctx, btDevice, "BLECLIRN");
        _uuidService = serviceUuid;
        _uuidRead = readUuid;
    }

    /**
     * Initializes a new instance of the  class.
     *
     * @param ctx         The CTX.
     * @param btDevice    The bt device.
     * @param serviceUuid The service uuid.
     * @param readUuid    The read uuid.
     * @param writeUuid   The write uuid.
     */
    public BleClientReadWrite(Context ctx, BluetoothDevice btDevice, UUID serviceUuid, UUID readUuid, UUID writeUuid)
    {
        Init(ctx, btDevice, "BLECLIRW");
        _uuidService = serviceUuid;
        _uuidRead = readUuid;
        _uuidWrite = writeUuid;
    }

    /**
     * Initializes a new instance of the  class.
     *
     * @param ctx         The CTX.
     * @param btDevice    The bt device.
     * @param serviceUuid The service uuid.
     * @param readUuid    The read uuid.
     * @param writeUuid   The write uuid.
     * @param mtuSize     Size of the mtu.
     */
    public BleClientReadWrite(Context ctx, BluetoothDevice btDevice, UUID serviceUuid, UUID readUuid, UUID writeUuid, int mtuSize)
    {
        this(ctx, btDevice, serviceUuid, readUuid, writeUuid);
        // _mtuSizeDes is only the MTU requested after discovery; the chunk size actually used
        // comes from onMtuChanged.
        _mtuSizeDes = mtuSize;
    }

    /**
     * Affects only the write path; onCharacteristicChanged checks Build.VERSION.SDK_INT directly.
     */
    public void ForceOsVersion(int osVersion)
    {
        _osVersion = osVersion;
    }

    /**
     * Write the specified data to the write characteristic.
     *
     * @param dataToSend The data to send.
     */
    public boolean Write(byte[] dataToSend)
    {
        // Starts true and is only ever cleared, so one failed chunk makes the whole call return
        // false while the remaining chunks are still sent.
        boolean result = true;

        // Nothing is sent before discovery has resolved the write characteristic or while the
        // connection flag is down.
        if (_writeGattCharacteristic == null || !_connected)
        {
            return false;
        }

        try
        {
            int toSendLength = dataToSend.length;

            // Data longer than the chunk size goes out as consecutive writes; e.g. 50 bytes with
            // _mtuSize 20 gives chunks at offsets 0, 20 and 40 of 20, 20 and 10 bytes.
            if (toSendLength > _mtuSize)
            {
                byte[] buffer = new byte[_mtuSize];
                for (int i = 0; i < dataToSend.length; i += buffer.length)
                {
                    int qt = Math.min(_mtuSize, dataToSend.length - i);

                    // Only the final, shorter chunk gets a smaller buffer, and because the loop
                    // advances by buffer.length this also carries it past the end.
                    if (qt != _mtuSize)
                        buffer = new byte[qt];

                    System.arraycopy(dataToSend, i, buffer, 0, buffer.length);
                    // Reset before the write is issued so the wait below sees only this chunk's
                    // completion.
                    _mreTx.reset();

                    int rc;

                    // From API 33 the value is passed with WRITE_TYPE_NO_RESPONSE; the older path
                    // below writes with whatever write type the characteristic already carries.
                    if (_osVersion >= 34)
                    {
                        rc = _gatt.writeCharacteristic(_writeGattCharacteristic, buffer, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    }
                    else if (_osVersion == 33)
                    {
                        rc = _gatt.writeCharacteristic(_writeGattCharacteristic, buffer, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    }
                    else
                    {
                        // Below API 33 the value is staged on the characteristic, and the boolean
                        // result is mapped to GATT_SUCCESS or -1 so every path logs one int code.
                        _writeGattCharacteristic.setValue(buffer);
                        var status = _gatt.writeCharacteristic(_writeGattCharacteristic);
                        if (!status)
                        {
                            rc = -1;
                        }
                        else
                        {
                            rc = BluetoothGatt.GATT_SUCCESS;
                        }
                    }

                    result = result && rc == BluetoothGatt.GATT_SUCCESS;

                    // On timeout the code becomes -2 only if the write call had reported success,
                    // so an earlier -1 or GATT error code stays in the log.
                    if (!_mreTx.waitOne(200))
                    {
                        if (rc == BluetoothGatt.GATT_SUCCESS)
                        {
                            rc = -2;
                        }
                        result = false;
                    }

                    Log.v(TAG(), "TX : " + SerializeData.ByteArray2Hex(buffer) + " [" + i + "] " + rc);
                }
            }
            else
            {
                Utilities.ArrayCopy(dataToSend, 0, dataToSend, 0, dataToSend.length);
                // Data that fits in one chunk, including an empty array, is written in a single
                // call with the same wait as each chunk above.
                _mreTx.reset();
                int rc;

                if (_osVersion >= 34)
                {
                    rc = _gatt.writeCharacteristic(_writeGattCharacteristic, dataToSend, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    if (rc != BluetoothGatt.GATT_SUCCESS)
                    {
                        result = false;
                    }
                    else
                    {
                        result = true;
                    }
                }
                else if (_osVersion == 33)
                {
                    rc = _gatt.writeCharacteristic(_writeGattCharacteristic, dataToSend, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    if (rc != BluetoothGatt.GATT_SUCCESS)
                    {
                        result = false;
                    }
                    else
                    {
                        result = true;
                    }
                }
                else
                {
                    _writeGattCharacteristic.setValue(dataToSend);
                    var status = _gatt.writeCharacteristic(_writeGattCharacteristic);
                    if (!status)
                    {
                        rc = -1;
                        result = false;
                    }
                    else
                    {
                        rc = BluetoothGatt.GATT_SUCCESS;
                    }
                }

                // Here a timeout replaces the code with -2 whatever the write call returned.
                if (!_mreTx.waitOne(200))
                {
                    result = false;
                    rc = -2;
                }

                Log.v(TAG(), "TX : " + SerializeData.ByteArray2Hex(dataToSend) + " " + rc);
            }
        }
        catch (Exception ex)
        {
            // The error is reported to the error handlers first; the device name lookup for the
            // log line is wrapped on its own so a failure there cannot escape.
            ErrorHandlerFire(this, new ProtocolErrorEventArgs(ex, "exception on write"));
            try
            {
                Log.e(TAG(), String.format("Could not write data to the bluetooth device '%1$s' (%2$s)", _device.getName() == null ? "null" : _device.getName(), _device.getAddress()), ex);
            }
            catch (Exception _ex)
            {
            }
            result = false;
        }
        return result;
    }

    @Override
    protected BluetoothGattCallback GattCallbackGet()
    {
        // The base class connects with this callback; all setup after connection and every
        // completion signal that Write waits on arrive through it.
        return new BluetoothGattCallback()
        {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
            {
                super.onConnectionStateChange(gatt, status, newState);
                ConnectionStateChangedHandler(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status)
            {
                super.onServicesDiscovered(gatt, status);
                Log.i(TAG(), "onServicesDiscovered: started");

                List<BluetoothGattService> services;
                // A failure here closes the connection instead of leaving it half set up.
                try
                {
                    services = gatt.getServices();
                }
                catch (Exception e)
                {
                    Log.e(TAG(), "onServicesDiscovered: exception getServices()", e);
                    Close();
                    return;
                }

                BluetoothGattService service = GattServiceSearch(services, _uuidService);

                if (service == null)
                {
                    Log.w(TAG(), "Can't find Service: " + _uuidService.toString());
                    Close();
                    return;
                }

                // The write characteristic is checked first and only when a write UUID was given;
                // if it is missing, the connection closes before notifications are enabled.
                if (_uuidWrite != null)
                {
                    _writeGattCharacteristic = service.getCharacteristic(_uuidWrite);
                    if (_writeGattCharacteristic == null)
                    {
                        Log.w(TAG(), "Can't find Write Characteristic: " + _uuidWrite.toString());
                        Close();
                        return;
                    }
                }
                // Find the characteristic.
                BluetoothGattCharacteristic c = service.getCharacteristic(_uuidRead);
                if (c == null)
                {
                    Log.w(TAG(), "Can't find Read Characteristic: " + _uuidRead.toString());
                    Close();
                    return;
                }
                // Enable notification on the read characteristic.
                _gatt.setCharacteristicNotification(c, true);

                // Enabling takes two steps: setCharacteristicNotification above routes changes
                // locally, and writing ENABLE_NOTIFICATION_VALUE to this descriptor asks the
                // peripheral to send them.
                BluetoothGattDescriptor descriptor = c.getDescriptor(BleServer.GATT_NOTIFICATION_DESCRIPTOR);
                if (descriptor == null)
                {
                    Log.w(TAG(), "Can't find Read Notification Descriptor: " + BleServer.GATT_NOTIFICATION_DESCRIPTOR.toString());
                    Close();
                    return;
                }
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // A false return means the descriptor write was not started, so the connection is
                // closed.
                if (!_gatt.writeDescriptor(descriptor))
                {
                    Log.w(TAG(), "Can't set notification enable");
                    Close();
                    return;
                }
                // Signal that the connection is ready, then request the desired MTU.
                UtilitiesAndroid.ThreadRun(() ->
                {
                    // The sleeps run on a separate thread so the callback returns at once; writes
                    // issued after _mreConnect is set but before onMtuChanged use the previous
                    // _mtuSize.
                    UtilitiesAndroid.ThreadSleep(50);
                    _mreConnect.set();
                    UtilitiesAndroid.ThreadSleep(BT_SLEEP * 5);
                    _gatt.requestMtu(_mtuSizeDes);

                });
            }

            // API <= 32
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch)
            {
                super.onCharacteristicChanged(gatt, ch);
                // Below 33 only this overload forwards data and from 33 only the three-argument
                // one does, so a payload is not forwarded by both.
                if (Build.VERSION.SDK_INT < 33)
                    BleClientSendDataReceived(this, ch.getValue());
            }

            // API >= 33
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value)
            {
                // Forwards the value passed in instead of reading it from the characteristic.
                BleClientSendDataReceived(this, value);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status)
            {
                Log.i(TAG(), "onMtuChanged: " + mtu + "," + status);
                super.onMtuChanged(gatt, mtu, status);
                // A failed negotiation leaves _mtuSize unchanged.
                if (status == BluetoothGatt.GATT_SUCCESS)
                {
                    // An MTU of 23 leaves 20 bytes of payload after the 3-byte ATT header, so 20
                    // and 23 both map to 20. Other values, less the 3-byte header, are used as the
                    // chunk size.
                    if (mtu == 20 || mtu == 23)
                    {
                        _mtuSize = 20;
                    }
                    else
                    {
                        // For example, a granted MTU of 185 gives 182-byte chunks.
                        _mtuSize = mtu - 3;
                    }
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
            {
                super.onCharacteristicWrite(gatt, characteristic, status);
                // Only completions on the write characteristic's UUID release the wait in Write.
                if (characteristic.getUuid().equals(_writeGattCharacteristic.getUuid()))
                    _mreTx.set();
            }
        };
    }

    /**
     * Builds a 14-byte frame: 4 random bytes, the 6 ASCII bytes of MTUSET at offset 4, the MTU as
     * a short at offset 10, and a CRC-16 over the first 12 bytes at offset 12.
     */
    private byte[] MTUValGet(int mtuSize)
    {
        Random rand = new Random();

        byte[] result = new byte[14];
        byte[] header = "MTUSET".getBytes(StandardCharsets.US_ASCII);

        SerializeData.IntSer(rand.nextInt(), result, 0);
        Utilities.ArrayCopy(header, 0, result, 4, 6);
        SerializeData.ShortSer((short) mtuSize, result, 10);
        SerializeData.ShortSer(Utilities.EvaluateCrc16(result, 0, 12), result, 12);

        return result;
    }
}
