package com.gardaria.protocols.DataSource;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.gardaria.protocols.Bluetooth.BleServer;

import java.util.UUID;

/// Class representing data source over Bluetooth Low Energy
public class BleDataSource extends BleDataSourceBase
{
	/// Get the TAG of the source
	@Override
	public String TAG()
	{
		// Init also hands this tag to the BLE client.
		return "BLECLI";
	}
	
	/// Helper method: create a BLE data source for connecting to the TAXI-Bridge service
	public static BleDataSource BleDataSourceCreateTaxBridge(Context context, BluetoothDevice blDev)
	{
		// The read characteristic becomes gattRxChar and the write characteristic gattTxChar, in
		// the order the constructor expects.
		return new BleDataSource(context, blDev, BleServer.GATT_TAXBRIDGE_SERVICE, 
				BleServer.GATT_TAXBRIDGE_READ_CHARACTERISTIC, BleServer.GATT_TAXBRIDGE_WRITE_CHARACTERISTIC);
	}
	
	/// Helper method: create a BLE data source for connecting to the internal AITP TAX protocol service
	public static BleDataSource BleDataSourceCreateInternalAitpTaxService(Context context, BluetoothDevice blDev)
	{
		return new BleDataSource(context, blDev, BleServer.GATT_INTERNALTAX_SERVICE, 
				BleServer.GATT_INTERNALTAX_READ_CHARACTERISTIC, BleServer.GATT_INTERNALTAX_WRITE_CHARACTERISTIC);
	}
	
	/// Helper method: create a BLE data source for connecting to custom service
	public static BleDataSource BleDataSourceCreateCustom(Context context, BluetoothDevice blDev)
	{
		return new BleDataSource(context, blDev, BleServer.GATT_CUSTOM_SERVICE, 
				BleServer.GATT_CUSTOM_READ_CHARACTERISTIC, BleServer.GATT_CUSTOM_WRITE_CHARACTERISTIC);
	}
	
	/// Parametrized constructor with default buffer size
	public BleDataSource(Context context, BluetoothDevice blDev, 
			UUID gattService, UUID gattRxChar, UUID gattTxChar)
	{
		// 512 is the default gattMaxBuffLen passed to the client.
		Init(context, blDev, gattService, gattRxChar, gattTxChar, 512);
	}
	
	/// Parametrized constructor
	public BleDataSource(Context context, BluetoothDevice blDev, UUID gattService, 
			UUID gattRxChar, UUID gattTxChar, int gattMaxBuffLen)
	{
		Init(context, blDev, gattService, gattRxChar, gattTxChar, gattMaxBuffLen);
	}
}
