/*
 * Runs a BLE GATT server whose one service has a single readable characteristic that returns a
 * byte array set by the application. ValueSet stores the array under a lock, and the read callback
 * answers client reads from it, also under that lock. A read at offset 0 first raises a read
 * event, so listeners can refresh the value before it is sent; a read at a later offset returns
 * the rest of the array from that offset.
 */
package com.gardaria.protocols.Bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.gardaria.protocols.Utils.Utilities;

import java.util.UUID;

public class BleServerReadOnly extends BleServerBase
{
	public static final UUID GATT_CUSTOM_READONLY_SERVICE = UUID.fromString("d21617fb-794a-4c37-9974-6d96c6bcbbc2");
	public static final UUID GATT_CUSTOM_READONLY_CHARACTERISTIC = UUID.fromString("98607b38-6a5f-4d76-b830-2b30b81cc5e2");

	UUID _uuidRead;


	/**
	 * Uses the read-only UUID pair and advertises both the name and the service UUID.
	 */
	public BleServerReadOnly (Context cntx)
	{
		this(cntx, GATT_CUSTOM_READONLY_SERVICE,  GATT_CUSTOM_READONLY_CHARACTERISTIC, true, true);
	}
	public BleServerReadOnly(Context cntx, UUID serv, UUID read, boolean includeName, boolean iService)
	{
		Init(cntx, serv, includeName, iService);

		_uuidRead = read;
	}

	Object _lckValue = new Object();
	byte[] _value = null;
	/**
	 * Stores the array itself, not a copy; later reads send its contents as they are at read time.
	 */
	public void ValueSet(byte[] value)
	{
		synchronized (_lckValue)
		{
			_value = value;
		}
	}

	BluetoothGattCharacteristic _read = null;

	@Override
	protected void InitServer()
	{
		_serv = new BluetoothGattService(_uuidService, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		// The only characteristic, readable and with no notify or write.
		_read = new BluetoothGattCharacteristic(_uuidRead, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
		_serv.addCharacteristic(_read);
		_mgattServer.addService(_serv);
	}

	private BluetoothGattServerCallback _gattServerCallback = new BluetoothGattServerCallback()
	{
		@Override
		public void onConnectionStateChange(BluetoothDevice device, final int status, final int newState)
		{
			super.onConnectionStateChange(device, status, newState);
			onConnectionStateChangeHandler(device, status, newState);
		}

		@Override
		public void onCharacteristicReadRequest(BluetoothDevice device, int requestId,
													 int offset, BluetoothGattCharacteristic characteristic)
		{
			super.onCharacteristicReadRequest(device, requestId, offset, characteristic);
			// A read of any other characteristic gets GATT_FAILURE.
			if (!_uuidRead.equals(characteristic.getUuid()))
			{
				// Invalid characteristic
				_mgattServer.sendResponse(device, requestId, BluetoothGatt.GATT_FAILURE, 0, null);
				return;
			}

			// The read event fires before the lock below is taken, so a listener can call ValueSet
			// and the new value is what this read returns; ClientGet returns null for a device not
			// in the connected list.
			if (offset == 0)
			{
				BleClientReadRise(ClientGet(device));
			}

			synchronized (_lckValue)
			{
				// With a 30-byte value, offset 22 returns the last 8 bytes and offset 30 an empty
				// array, while offset 31, or any offset above 0 with no value, gets
				// GATT_INVALID_OFFSET.
				if (offset > 0 && (_value == null || offset > _value.length))
				{
					_mgattServer.sendResponse(device, requestId, BluetoothGatt.GATT_INVALID_OFFSET, offset, null);
				}
				else if (offset > 0)
				{
					byte[] rem = new byte[_value.length-offset];
					Utilities.ArrayCopy(_value, offset, rem, 0, rem.length);
					_mgattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset,
							rem);
				}
				else
				{
					// An offset of 0 sends the whole value, or null when no value was set.
					_mgattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset,
							_value);
				}
			}
			Log.d(TAG, String.format("[%s] Read %d - %d", device.getAddress(), offset, _value == null ? -1 : _value.length));
		}
	};

	protected BluetoothGattServerCallback GattCallbackGet()
	{
		return _gattServerCallback;
	}


}
