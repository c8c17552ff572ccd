/*
 * Wraps a BluetoothDevice to give a readable name and address string and a test for Gardaria
 * devices. ComparatorByMacGet treats two wrappers as equal when their device addresses match.
 */
package com.gardaria.protocols.Bluetooth;

import android.bluetooth.BluetoothDevice;

import com.gardaria.protocols.Utils.IComparator;

public class BluetoothDevicePaired
{
	public BluetoothDevice Device;

	public BluetoothDevicePaired ()
	{

	}
	public BluetoothDevicePaired (BluetoothDevice dev)
	{
		Device = dev;
	}

	public String toString()
	{
		if (Device == null)
			return "null";

		// Gives the form name [address], with the text null when there is no device or no name.
		return (Device.getName() != null ? Device.getName() : "null") + " [" + Device.getAddress() + "]";
	}

	public boolean IsGardariaDevice()
	{
		return BluetoothManagerGardaria.IsGardariaDevice(Device);
	}




	/**
	 * Two null wrappers compare equal and one null does not; otherwise only the device addresses
	 * are compared.
	 */
	public static IComparator<BluetoothDevicePaired> ComparatorByMacGet()
	{
		return new IComparator<BluetoothDevicePaired>()
		{
			@Override
			public boolean Compare(BluetoothDevicePaired v1, BluetoothDevicePaired v2)
			{
				if (v1 == null) return v2 == null;
				if (v2 == null) return false;

				return v1.Device.getAddress().equals(v2.Device.getAddress());
			}
		};
	}

}
