/*
 * Builds a BLE data source for a second fixed GATT service with its own read and write
 * characteristics. Setup follows the same steps as the other BLE sources: Init, then auto-connect
 * enabled on the base's client.
 */
package com.gardaria.protocols.DataSource;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.UUID;

public class BleTaxDataSource extends BleDataSourceBase {

    static public final UUID GATT_TAXIMETER_SERVICE = UUID.fromString("0003CDD0-0000-1000-8000-00805F9B0131");
    static public final UUID GATT_TAXIMETER_WRITE_CHARACTERISTIC = UUID.fromString("0003CDD2-0000-1000-8000-00805f9b0131");
    static public final UUID GATT_TAXIMETER_READ_CHARACTERISTIC = UUID.fromString("0003CDD1-0000-1000-8000-00805f9b0131");


    public String TAG() {return "BLETAXDS";}

    public BleTaxDataSource(Context context, BluetoothDevice device) {
        super();
        // The argument order is service, read characteristic, write characteristic, and then the
        // last value that Init expects.
        Init( context, device, GATT_TAXIMETER_SERVICE, GATT_TAXIMETER_READ_CHARACTERISTIC, GATT_TAXIMETER_WRITE_CHARACTERISTIC, 20);
        _bleCli.AutoConnectSet(true);
    }

}
