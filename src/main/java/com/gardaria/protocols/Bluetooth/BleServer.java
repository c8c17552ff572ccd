/*
 * Runs a BLE GATT peripheral with one primary service that holds a write characteristic for data
 * from a client and a notify characteristic for data to it. Start in the base class opens the GATT
 * server with the callback below, then calls InitServer to build and register the service.
 * Incoming writes are checked against the write UUID, answered, and either read as an MTUSET frame
 * that fixes the client's payload size or passed to the listeners. SendData pushes bytes back as
 * notifications, split into pieces no larger than that client's MTU, or the default when it is
 * unknown.
 */
package com.gardaria.protocols.Bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class BleServer extends BleServerBase
{
	/**
	 * Three service and characteristic UUID sets follow the same pattern: a service, a write
	 * characteristic the client sends on, and a read characteristic the server notifies on.
	 */
	public static final UUID GATT_TAXBRIDGE_SERVICE = UUID.fromString("0003CDC0-0000-1000-8000-00805F9B0131");
	public static final UUID GATT_TAXBRIDGE_WRITE_CHARACTERISTIC = UUID.fromString("0003CDC1-0000-1000-8000-00805F9B0131");
	public static final UUID GATT_TAXBRIDGE_READ_CHARACTERISTIC = UUID.fromString("0003CDC2-0000-1000-8000-00805F9B0131");

	public static final UUID GATT_INTERNALTAX_SERVICE = UUID.fromString("0003CDB0-0000-1000-8000-00805F9B0131");
	public static final UUID GATT_INTERNALTAX_WRITE_CHARACTERISTIC = UUID.fromString("0003CDB1-0000-1000-8000-00805F9B0131");
	public static final UUID GATT_INTERNALTAX_READ_CHARACTERISTIC = UUID.fromString("0003CDB2-0000-1000-8000-00805F9B0131");

	public static final UUID GATT_CUSTOM_SERVICE = UUID.fromString("0003CDA0-0000-1000-8000-00805F9B0131");
	public static final UUID GATT_CUSTOM_WRITE_CHARACTERISTIC = UUID.fromString("0003CDA1-0000-1000-8000-00805F9B0131");
	public static final UUID GATT_CUSTOM_READ_CHARACTERISTIC = UUID.fromString("0003CDA2-0000-1000-8000-00805F9B0131");

	/**
	 * Builds a server on the custom UUID set that advertises both the device name and the service
	 * UUID.
	 */
	public static BleServer BleServerCreateCustomServer(Context cntx)
	{
		return new BleServer(cntx, GATT_CUSTOM_SERVICE, GATT_CUSTOM_READ_CHARACTERISTIC, GATT_CUSTOM_WRITE_CHARACTERISTIC,  true, true);
	}

	UUID _uuidRead;
	UUID _uuidWrite;


	/**
	 * Init only stores settings and gets the Bluetooth manager, so the characteristic UUIDs set
	 * next are in place before Start calls InitServer.
	 */
	public BleServer(Context cntx, UUID server, UUID read, UUID write, boolean IncludeDeviceName, boolean IncludeServiceName)
	{
		Init(cntx, server, IncludeDeviceName, IncludeServiceName);

		_uuidRead = read;
		_uuidWrite = write;
	}

	/**
	 * Makes SendData calls run one at a time, so the pieces of two messages are never interleaved
	 * through the shared _read characteristic.
	 */
	private Object _lckSend = new Object();

	/**
	 * Notify characteristic created by InitServer; SendData writes to it, so SendData needs a
	 * prior Start.
	 */
	BluetoothGattCharacteristic _read = null;

	@Override
	protected void InitServer()
	{
		_serv = new BluetoothGattService(_uuidService, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		// add a write characteristic.
		BluetoothGattCharacteristic _write = new BluetoothGattCharacteristic(_uuidWrite,
				//Write-only characteristic, no response
				BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		// The notify characteristic has no read or write permission; a client only subscribes
		// through the client configuration descriptor added next, which both sides may read and
		// write.
		_read = new BluetoothGattCharacteristic(_uuidRead,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		BluetoothGattDescriptor dataDescriptor = new BluetoothGattDescriptor(GATT_NOTIFICATION_DESCRIPTOR,
				//Read-write descriptor
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
		_read.addDescriptor(dataDescriptor);
		_serv.addCharacteristic(_read);
		_serv.addCharacteristic(_write);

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

		// Descriptor writes, such as a subscription to notifications, are accepted by echoing the
		// value back; the server does not record them.
		@Override
		public void onDescriptorWriteRequest(BluetoothDevice device, int requestId,
											 BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded,
											 int offset, byte[] value)
		{
			super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite,
					responseNeeded, offset, value);
			if (responseNeeded)
				_mgattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS,
						0, value);

		}

		@Override
		public void onMtuChanged(BluetoothDevice device, int mtu)
		{
			BluetoothDeviceClient cli = ClientGet(device);
			Log.i(TAG, "Mtu Changed: " + cli + " " + mtu);
			super.onMtuChanged(device, mtu);
			// Stores the negotiated ATT MTU minus the 3-byte notification header, so a negotiated
			// 185 gives pieces of up to 182 bytes.
			if (cli != null)
				cli.MTU = mtu - 3;
		}


		@Override
		public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value)
		{
			super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
			// A write to any characteristic other than the write UUID gets GATT_FAILURE when a
			// response is asked for, and is not passed on.
			if (!_uuidWrite.equals(characteristic.getUuid()))
			{
				Log.w(TAG, String.format("[%s] Unknown descriptor write request", device.getAddress()));

				if (responseNeeded)
					_mgattServer.sendResponse(device, requestId, BluetoothGatt.GATT_FAILURE, 0, null);
				return;
			}

			// The response goes out before the data is handled, so the client is acknowledged even
			// if a listener fails.
			if (responseNeeded)
				_mgattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, value);

			BluetoothDeviceClient cli = ClientGet(device);
			Log.v(TAG, String.format("[%s] Rx: [%03d] %s", cli.toString(), value.length, SerializeData.ByteArray2Hex(value)));
			// the first message may be an "MTUSET" frame carrying the client's MTU, protected by a CRC16
			if (cli.MessageRx1 == false && value != null && value.length == 6+6+2 && new String(value, 4, 6, StandardCharsets.US_ASCII).equals("MTUSET") && SerializeData.ShortDeSer(value, 12) == Utilities.EvaluateCrc16(value, 0, 6+6))
			{
				// Accepted frame is 14 bytes, with the ASCII text MTUSET at offsets 4 to 9, the
				// MTU as a short at offset 10, and at offset 12 a CRC16 over the first 12 bytes.
				// The MTU is used as sent, without taking off 3 bytes.
				cli.MTU = SerializeData.ShortDeSer(value, 6+4);
				Log.i(TAG, cli.toString() + " MTU set W: " + cli.MTU);
				// With MessageRx1 set, any later frame of the same shape goes to the listeners as
				// ordinary data.
				cli.MessageRx1 = true;
			}
			else
			{
				// Each write that is not an accepted MTUSET frame reaches every listener as
				// received data.
				BleClientDataRxRise(cli, value);
			}
		}
	};


	protected BluetoothGattServerCallback GattCallbackGet()
	{
		return _gattServerCallback;
	}

	/**
	 * Sends data to one connected client as one notification, or as several when it is longer than
	 * the client's MTU. Returns false if any notification was refused.
	 */
	public boolean SendData(BluetoothDeviceClient cli, byte[] data)
	{
		synchronized (_lckSend) {
			// invia dati al telefono.
			// data larger than the MTU is sent in consecutive notifications

			int mtu = cli.MTU < 0 ? _mtuDefault : cli.MTU;

			// Stays true unless a notification is refused; if an exception stops sending, the
			// value reached so far is returned.
			boolean bOk = true;
			try {
				if (data.length <= mtu)
				{
					_read.setValue(data);
					bOk = _mgattServer.notifyCharacteristicChanged(cli.Device, _read, true);
					Log.d(TAG, String.format("[%s] Tx: [%03d] %s", cli.toString(), data.length, SerializeData.ByteArray2Hex(data)));
					Thread.sleep(5);
				} else
				{
					// Pieces run from offset 0 in MTU steps: 50 bytes with an MTU of 20 go out as
					// 20, 20 and 10 bytes.
					for (int i = 0; i < data.length; i += mtu)
					{
						int iCurrPayload = Math.min(mtu, data.length-i);
						byte[] newarr = new byte[iCurrPayload];
						Utilities.ArrayCopy(data, i, newarr, 0, iCurrPayload);

						_read.setValue(newarr);
						bOk &= _mgattServer.notifyCharacteristicChanged(cli.Device, _read, true);
						Log.d(TAG, String.format("[%s] Tx: [%03d] %s", cli.toString(), iCurrPayload, SerializeData.ByteArray2Hex(newarr)));
						try
						{
							// A short pause after each notification spaces the pieces out, so one
							// is not replaced before it is sent; an interrupt only logs and the
							// loop goes on.
							Thread.sleep(5);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
			} catch (Exception ex) {
				// Failures are logged and not rethrown, so callers see only the returned flag.
				Log.e(TAG, "Could not write data to the bluetooth device: " + cli.toString(), ex);
			}
			return bOk;
		}
	}

}
