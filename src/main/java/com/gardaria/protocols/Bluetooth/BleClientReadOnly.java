/*
 * GATT client that only reads one characteristic. Its callback forwards state changes to the base
 * handler. Once services are discovered, it looks up the service and the read characteristic by
 * UUID and sets _mreConnect so Open can return true. If either is missing it closes instead, so
 * Open fails after its timeout. Read then polls the characteristic's stored value.
 */
package com.gardaria.protocols.Bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class BleClientReadOnly extends BleClientBase {

    private UUID _uuidRead;
    private BluetoothGattCharacteristic _readGattCharacteristic;

    /**
     * Uses the service and characteristic UUIDs published by BleServerReadOnly.
     */
    public BleClientReadOnly(Context ctx, BluetoothDevice device) {
        this(ctx, device, BleServerReadOnly.GATT_CUSTOM_READONLY_SERVICE, BleServerReadOnly.GATT_CUSTOM_READONLY_CHARACTERISTIC);
    }

    public BleClientReadOnly(Context ctx, BluetoothDevice device, UUID uuidService, UUID uuidRead) {
        Init(ctx, device, "BLECLIRO");
        _uuidService = uuidService;
        _uuidRead = uuidRead;
    }

    @Override
    protected BluetoothGattCallback GattCallbackGet() {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                ConnectionStateChangedHandler(gatt, status, newState);
                Log.i(TAG(), "BLE connection state: " + newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                List<BluetoothGattService> gattServices = gatt.getServices();
                BluetoothGattService gattService = GattServiceSearch(gattServices, _uuidService);
                if (gattService == null) {
                    Log.w(TAG(), "Can't find Service: " + _uuidService.toString());
                    // Returning without setting _mreConnect leaves Open waiting until its timeout,
                    // after which it closes again and returns false.
                    Close();
                    return;
                }
                _readGattCharacteristic = gattService.getCharacteristic(_uuidRead);
                if (_readGattCharacteristic == null) {
                    Log.w(TAG(), "Can't find Read Characteristic: " + _uuidRead.toString());
                    Close();
                    return;
                }
                _mreConnect.set();  //Done with connecting
            }
        };
    }

    /**
     * Returns null when not connected, when discovery has not found the characteristic, when the
     * read cannot be started, or on an exception. Otherwise it waits 100 ms for the asynchronous
     * read, then waits 50 ms more once if the value is still null, so a call blocks for 100 to 150
     * ms.
     */
    public byte[] Read() {
        byte[] data = null;
        boolean succ = false;
        if (!_connected || _readGattCharacteristic == null)
            return data;
        try {
            succ = _gatt.readCharacteristic(_readGattCharacteristic);
            if (succ) {
                Thread.sleep(100);
                data = _readGattCharacteristic.getValue();
                if (data == null) {
                    Thread.sleep(50);
                    data = _readGattCharacteristic.getValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
