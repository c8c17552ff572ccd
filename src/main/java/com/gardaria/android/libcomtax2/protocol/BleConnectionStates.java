package com.gardaria.android.libcomtax2.protocol;

/**
 * Connection state of a Bluetooth LE channel.
 */
public enum BleConnectionStates {
	Connecting,
	Connected,
	Disconnecting,
	Disconnected
}
