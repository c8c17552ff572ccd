package com.gardaria.android.libcomtax2.protocol;

/**
 * Told each connection state change of a BluetoothLEChannel.
 */
public interface IBluetoothLEConnectionStateChangedListener {
	void onBluetoothLEConnectionStateChanged(BleConnectionStates state);
}
