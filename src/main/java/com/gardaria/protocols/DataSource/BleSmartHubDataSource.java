/*
 * Builds a BLE data source for one fixed GATT service by handing the base class's Init the service
 * UUID and separate read and write characteristic UUIDs, then switches on automatic connection on
 * the base's client.
 */
package com.gardaria.protocols.DataSource;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.UUID;

public class BleSmartHubDataSource extends BleDataSourceBase {

    static public final UUID GATT_SMARTBOX_SERVICE = UUID.fromString("0003CDE0-0000-1000-8000-00805F9B0131");
    static public final UUID GATT_SMARTBOX_WRITE_CHARACTERISTIC = UUID.fromString("0003CDE2-0000-1000-8000-00805f9b0131");
    static public final UUID GATT_SMARTBOX_READ_CHARACTERISTIC = UUID.fromString("0003CDE1-0000-1000-8000-00805f9b0131");



    public String TAG() {return "BLESBOX";}

    public BleSmartHubDataSource(Context context, BluetoothDevice device) {
        super();
        // Init takes the read characteristic before the write one, so the two UUIDs go in that
        // order.
        Init( context, device, GATT_SMARTBOX_SERVICE, GATT_SMARTBOX_READ_CHARACTERISTIC, GATT_SMARTBOX_WRITE_CHARACTERISTIC, 20);
        _bleCli.AutoConnectSet(true);
    }
}
