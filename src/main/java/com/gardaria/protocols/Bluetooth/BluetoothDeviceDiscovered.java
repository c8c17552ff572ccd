package com.gardaria.protocols.Bluetooth;

import android.bluetooth.le.ScanRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A device seen in a scan, with its last signal strength and the distinct service UUIDs and
 * advertising records seen for it.
 */
public class BluetoothDeviceDiscovered extends BluetoothDevicePaired
{
	public int Rssi;

	public List<UUID> AdvUUids = new ArrayList<UUID>();

	public List<ScanRecord> AdvRecords = new ArrayList<ScanRecord>();
}
