package com.gardaria.android.libcomtax2.protocol;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.gardaria.android.libutility.concurrent.ManualResetEvent;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Locale;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bluetooth LE communication channel is implementing a communication flow on a Bluetooth LE based interface
 */
public class BluetoothLEChannel implements IProtocolChannel, Closeable {

	private static final String TAG = BluetoothLEChannel.class.getSimpleName();
	private static final String TAXIMETER_GATT_SERVICE = "0003CDD0-0000-1000-8000-00805F9B0131";
	private static final String WRITE_GATT_CHARACTERISTIC = "0003CDD2-0000-1000-8000-00805f9b0131";
	private static final String READ_GATT_CHARACTERISTIC = "0003CDD1-0000-1000-8000-00805f9b0131";
	private static final String ENABLE_GATT_READ_NOTIFICATION = "00002902-0000-1000-8000-00805f9b34fb";

	/**
	 * Guarded by synchronizing on itself. _readBufferSize mirrors its size so read() can check for
	 * data without taking the lock.
	 */
	private final Queue<Byte> _readBuffer = new ArrayDeque<Byte>();
	private final AtomicInteger _readBufferSize = new AtomicInteger(0);
	/**
	 * Set after every append and reset only by read() after a wait, so it can stay set and make a
	 * later wait return at once.
	 */
	private ManualResetEvent _dataAvailableEvent = new ManualResetEvent(false);

	private Context _ctx;
	private BluetoothGatt _gatt;
	private BluetoothDevice _device;
	private BluetoothManager _bluetooth;
	private BluetoothGattCharacteristic _writeGattCharacteristic;
	private IBluetoothLEConnectionStateChangedListener _connectionStateChangedListener;

	/**
	 * Initialize the BluetoothLEChannel using Bluetooth LE device
	 * 
	 * @param device
	 *            BLE wrapper object of the Bluetooth LE device
	 * @param connectionStateListener is a listener instance for received Bluetooth LE connection state changes (or <code>null</code>)
	 */
	public BluetoothLEChannel(BluetoothDevice device, IBluetoothLEConnectionStateChangedListener connectionStateListener) {
		
		_connectionStateChangedListener = connectionStateListener;
		_device = device;
	}

	/**
	 * Initialize the BluetoothLEChannel using Bluetooth device address
	 * 
	 * @param ctx
	 *            android context
	 * @param deviceAddress
	 *            device MAC address
	 * @param connectionStateListener is a listener instance for received Bluetooth LE connection state changes (or <code>null</code>)
	 */
	public BluetoothLEChannel(Context ctx, String deviceAddress, IBluetoothLEConnectionStateChangedListener connectionStateListener) {

		_ctx = ctx;
		_connectionStateChangedListener = connectionStateListener;
		// Only bonded devices are searched, with case-sensitive address equality. If nothing
		// matches, _device stays null and open() throws.
		_bluetooth = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);

		if (_bluetooth != null)
			for (BluetoothDevice d : _bluetooth.getAdapter().getBondedDevices()) {
				if (d.getAddress().equals(deviceAddress))
					_device = d;
			}
	}

	/**
	 * Initialize the BluetoothLEChannel using Bluetooth device address
	 * 
	 * @param ctx
	 *            android context
	 * @param deviceAddress
	 *            device MAC address
	 */
	public BluetoothLEChannel(Context ctx, String deviceAddress) {
		this(ctx, deviceAddress, null);
	}

	/**
	 * Initialize the BluetoothLEChannel using Bluetooth LE device
	 * 
	 * @param device
	 *            BLE wrapper object of the Bluetooth LE device
	 */
	public BluetoothLEChannel(BluetoothDevice device) {
		this(device, null);
	}

	@Override
	public void open() throws ChannelException {

		if (_device == null)
			throw new ChannelException("Bluetooth LE device not found");

		// Connects to the GATT server hosted on the Bluetooth LE device.
		try {

			// autoConnect is true, so Android connects whenever the device becomes available
			// instead of failing after a single attempt.
			_gatt = _device.connectGatt(_ctx, true, new BluetoothGattCallback() {

				@Override
				public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

					Log.i(TAG, String.format("BLE connection state changed to \'%1$s\'", getState(newState).toString()));
					// The listener is told before service discovery starts, so on Connected the
					// write characteristic may not be set yet.
					notifyConnectionStatusChanged(newState);
					if (newState == BluetoothProfile.STATE_CONNECTED) {
						// Attempts to discover services after successful
						// connection.
						_gatt.discoverServices();
					}
				}

				@Override
				public void onServicesDiscovered(BluetoothGatt gatt, int status) {

					final String SERVICE_UUID = TAXIMETER_GATT_SERVICE;
					final String WRITE_UUID = WRITE_GATT_CHARACTERISTIC;
					final String READ_UUID = READ_GATT_CHARACTERISTIC;
					final String ENABLE_GATT_READ_OPERATION = ENABLE_GATT_READ_NOTIFICATION;

					// The taxi service
					BluetoothGattService gattService = null;

					// Identify the taxi service and store read && write
					// characteristics
					for (BluetoothGattService gs : gatt.getServices())
						if (gs.getUuid().toString().toUpperCase().equals(SERVICE_UUID)) {

							gattService = gs;
							break;
						}

					if (gattService == null) {
						Log.e(TAG, "Taximeter GATT service not found");
						return;
					}

					// Extract the write characteristic
					_writeGattCharacteristic = gattService.getCharacteristic(UUID.fromString(WRITE_UUID));

					// Extract the read characteristic and setup notification
					// when data is received to these characteristics
					BluetoothGattCharacteristic readGattCharacteristic = gattService.getCharacteristic(UUID.fromString(READ_UUID));
					if (readGattCharacteristic != null) {

						// The local enable only routes notifications to this callback. The
						// descriptor write below is what asks the device to send them, so both
						// steps are needed, in this order.
						_gatt.setCharacteristicNotification(readGattCharacteristic, true);

						// 0x2902 org.bluetooth.descriptor.gatt.client_characteristic_configuration.xml
						UUID uuid = UUID.fromString(ENABLE_GATT_READ_OPERATION);
						BluetoothGattDescriptor descriptor = readGattCharacteristic.getDescriptor(uuid);
						descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						_gatt.writeDescriptor(descriptor);
					}
				}

				@Override
				public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
					super.onCharacteristicRead(gatt, characteristic, status);
					appendBufferData(characteristic.getValue());
				}

				@Override
				public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
					super.onCharacteristicChanged(gatt, characteristic);
					appendBufferData(characteristic.getValue());
				}
			});

			// Actually connects!
			_gatt.connect();

		} catch (Exception e) {
			throw new ChannelException(String.format(Locale.US, "Could not connect to bluetooth device \'%1$s\' (%2$s)", _device.getName(),
					_device.getAddress()), e);
		}
	}
	
	/**
	 * Appends the data to the prepared read buffer
	 * @param data data array
	 */
	private void appendBufferData(byte[] data) {
		
		synchronized (_readBuffer) {
			// Bytes are added and the size raised under the same lock that read() holds while
			// removing. The event is set only after the lock is released.
			for (int i = 0; i < data.length; i++) _readBuffer.add(data[i]);
			_readBufferSize.addAndGet(data.length);
		}
		
		_dataAvailableEvent.set();
	}
	
	@Override
	public void close() {

		try {
			if (_gatt != null)
			{
				_gatt.close();
				// Nulled so that isOpen() returns false and a second close() does nothing.
				_gatt = null;
			}
		} catch (Exception e) {
			Log.e(String.format("Could not close bluetooth device \'%1$s\' (%2$s)", _device.getName(), _device.getAddress()), e.toString());
		}
	}

	@Override
	public boolean isOpen() {

		if(_gatt == null)
			return false;
		else
			return (_gatt.getConnectionState(_device) == BluetoothProfile.STATE_CONNECTED);
	}

	/**
	 * Reads up to specified amount of data from the communication stream
	 * 
	 * @param buffer
	 *            Byte array buffer to be filled
	 * @return Actual amount of data received
	 * @throws ChannelException if the data could not be read
	 */
	@Override
	public int read(ByteBuffer buffer) throws ChannelException {

		try {
			
			// If woken with no data, for example after an InterruptedException, the method returns
			// 0 instead of waiting again. Callers must treat 0 as "no data yet".
			if(_readBufferSize.get() == 0) {
				
				// wait for data to arrive
				try {
					
					_dataAvailableEvent.waitOne();
					// Resetting right after waking can clear a set from an append that lands in
					// between. The size check below still sees that data.
					_dataAvailableEvent.reset();
					
				} catch (InterruptedException e) { /* do nothing */ }
				
				// check whether the data really did arrive
				if(_readBufferSize.get() == 0) return 0;
			}
			
			// read from the buffer as much as possible
			int dataToRead = Math.min(buffer.capacity(), _readBuffer.size());
			synchronized (_readBuffer) {
				
				for(int i = 0; i < dataToRead; i++)
				{
					byte data = _readBuffer.remove();
					buffer.put(data);
				}

				// Decremented inside the lock, after the bytes are removed, to keep it equal to
				// the queue size.
				_readBufferSize.addAndGet(-dataToRead);
				return dataToRead;
			}
			
		} catch (Exception e) {
			throw new ChannelException(String.format("Could not read data from the bluetooth device \'%1$s\' (%2$s)", _device.getName(), _device.getAddress()), e);
		}
	}

	@Override
	public void write(ByteBuffer buffer, int length) throws ChannelException {

		try {

			// if length does not exceed 20b, write it straight
			if (length <= 20) {

				byte[] data = new byte[length];
				buffer.get(data, 0, length);
				_writeGattCharacteristic.setValue(data);
				_gatt.writeCharacteristic(_writeGattCharacteristic);

			} else {

				int dataWritten = 0;
				while (dataWritten < length) {

					// get the amount of data to be transmitted to bluetooth device
					int dataToWrite = Math.min(20, length - dataWritten);
					byte[] data = new byte[dataToWrite];
					buffer.get(data, 0, data.length);

					// transmit data; a write is refused while the previous one is pending, so it
					// is retried every 5 ms, for up to about a second
					_writeGattCharacteristic.setValue(data);
					for (int tries = 0; !_gatt.writeCharacteristic(_writeGattCharacteristic); tries++) {
						if (tries == 200)
							throw new ChannelException("GATT characteristic write was not accepted");
						Thread.sleep(5);
					}
					dataWritten += data.length;

					// wait some time between the chunks
					try {
						// Android GATT handles one outstanding operation at a time, so each chunk
						// gets a short pause before the next writeCharacteristic.
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		} catch (Exception e) {
			throw new ChannelException(String.format("Could not write data to the bluetooth device \'%1$s\' (%2$s)", _device.getName(), _device.getAddress()), e);
		}
	}

	/**
	 * Sets the connection state changed listener that will be called when Bluetooth LE connection state changes.
	 * @param connectionStateListener Bluetooth LE connection state changed listener (or <code>null</code> to disable the listener)
	 */
	public void setConnectionStateChangedListener(IBluetoothLEConnectionStateChangedListener connectionStateListener) {
		
		_connectionStateChangedListener = connectionStateListener;
	}
	
	/**
	 * Notifies the listener on connection state changed
	 * @param state new connection state
	 */
	private void notifyConnectionStatusChanged(int state) {
		
		if(_connectionStateChangedListener == null) return;
		_connectionStateChangedListener.onBluetoothLEConnectionStateChanged(getState(state));
	}
	
	/**
	 * Converts a <code>BluetoothProfile</code> connection state to a <code>BleConnectionStates</code>
	 * @param state <code>BluetoothProfile</code> connection state to be converted
	 * @return the corresponding <code>BleConnectionStates</code>
	 */
	private BleConnectionStates getState(int state) {
		
		// Any unrecognised state falls through to Disconnected.
		switch(state) {
			
			case BluetoothProfile.STATE_CONNECTING:
				return BleConnectionStates.Connecting;
				
			case BluetoothProfile.STATE_CONNECTED:
				return BleConnectionStates.Connected;
				
			case BluetoothProfile.STATE_DISCONNECTING:
				return BleConnectionStates.Disconnecting;
				
			default:
			case BluetoothProfile.STATE_DISCONNECTED:
				return BleConnectionStates.Disconnected;
		}
	}
}
