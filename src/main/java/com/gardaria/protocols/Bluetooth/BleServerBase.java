/*
 * Shared base for the BLE GATT servers: it holds the open GattServer, the advertiser, the list of
 * connected clients and the listeners that receive events. A subclass supplies InitServer, which
 * builds and registers its service, and GattCallbackGet, which returns its callback. The
 * constructor of the subclass must call Init, then Start opens the server, registers the service
 * and starts advertising, and Stop undoes all three. Connection changes go through
 * onConnectionStateChangeHandler, which can refuse devices through an optional filter, keeps _devs
 * in step, and notifies listeners.
 */
package com.gardaria.protocols.Bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.content.Context;
import android.os.ParcelUuid;
import android.util.Log;

import com.gardaria.protocols.Utils.IComparator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BleServerBase
{
	/**
	 * Standard UUID of the Client Characteristic Configuration descriptor, through which a client
	 * turns notifications on.
	 */
	public static final UUID GATT_NOTIFICATION_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Payload size used when a client's MTU is still unknown (negative); 20 matches the default
	 * ATT MTU of 23 minus the 3-byte header.
	 */
	protected int _mtuDefault = 20;

	public void MTUSetDefault(int mtu)
	{
		_mtuDefault = mtu;
	}

	protected BluetoothManager _btManager;
	protected Context _cntx;

	protected BluetoothManagerGardaria _btmDgtx;
	protected String TAG = "BLESRV";

	IBleServerClientConnectionFilter _cbkFilter;

	public void ClientConnectionFilterSet(IBleServerClientConnectionFilter cbk)
	{
		_cbkFilter = cbk;
	}

	/**
	 * Filter that accepts only devices already bonded with this phone.
	 */
	public static IBleServerClientConnectionFilter PairedDeviceFilterGet()
	{
		return new IBleServerClientConnectionFilter()
		{
			@Override
			public boolean ClientConnectionAllow(BluetoothDevice dev)
			{
				return dev.getBondState() == BluetoothDevice.BOND_BONDED;
			}
		};
	}
	public void SetTag(String tag)
	{
		TAG = tag;
	}




	/**
	 * Record of one connected client: MTU stays -1 until an MTU change or an MTUSET frame sets it,
	 * and MessageRx1 records that an MTUSET frame was accepted.
	 */
	public class BluetoothDeviceClient extends BluetoothDevicePaired
	{
		public int MTU = -1;
		boolean MessageRx1 = false;

		BluetoothDeviceClient(BluetoothDevice dev)
		{
			Device = dev;
		}
	}

	/**
	 * A copy-on-write list, so a listener can add or remove listeners while one of the dispatch
	 * loops below is still iterating.
	 */
	protected List<IBleServerListener> _list = new CopyOnWriteArrayList<>();

	// lista di connessioni effettuate da altri dispositivi al nostro server.
	protected List<BluetoothDeviceClient> _devs = new ArrayList<>();
	protected BluetoothGattServer _mgattServer;

	protected BluetoothGattService _serv = null;

	private boolean _includeName, _includeServiceUUid;

	IComparator _com = BluetoothDevicePaired.ComparatorByMacGet();

	/**
	 * Each listener call sits in its own try, so one listener that throws does not stop the others
	 * from being notified.
	 */
	protected void BleClientConnectionStatusChangedRise(BluetoothDeviceClient cli, boolean bConnected)
	{
		for (IBleServerListener lst : _list)
		{
			try
			{
				lst.OnBleClientConnectionStatusChanged(cli, bConnected);
			}
			catch (Exception ex)
			{
				Log.e(TAG, "BleClientConnectionStatusChangedRise: handling exception", ex);
			}
		}
	}


	protected void BleClientDataRxRise(BluetoothDeviceClient cli, byte[] data)
	{
		for (IBleServerListener lst : _list)
		{
			try
			{
				lst.OnBleClientDataRx(cli, data);

			}
			catch (Exception ex)
			{
				Log.e(TAG, "BleClientDataRxRise: handling exception", ex);
			}
		}
	}

	protected void BleClientReadRise(BluetoothDeviceClient cli)
	{
		for (IBleServerListener lst : _list)
		{
			try
			{
				lst.OnBleClientRead(cli);

			}
			catch (Exception ex)
			{
				Log.e(TAG, "BleClientRise: handling exception", ex);
			}
		}
	}

	/**
	 * Linear search by BluetoothDevice equality under the _devs lock; returns null for a device
	 * not in the connected list.
	 */
	protected BluetoothDeviceClient ClientGet(final BluetoothDevice cli)
	{
		synchronized (_devs)
		{
			for (BluetoothDeviceClient cl : _devs)
			{
				if (cl.Device.equals(cli))
				{
					return cl;
				}
			}
		}
		return null;
	}


	public interface IBleServerClientConnectionFilter
	{
		public boolean ClientConnectionAllow(BluetoothDevice dev);
	}

	public void BleServerListenerAdd (BleServerBase.IBleServerListener lst)
	{
		_list.add(lst);
	}

	public void BleServerListenerRemove (BleServerBase.IBleServerListener lst)
	{
		_list.remove(lst);
	}

	/**
	 * Returns the live list, not a copy; ClientGet and the connection handler lock on this same
	 * object when they read or change it.
	 */
	public List<BluetoothDeviceClient> ConnectedDevicesGet()
	{
		return _devs;
	}


	protected abstract void InitServer ();
	protected abstract BluetoothGattServerCallback GattCallbackGet();

	/**
	 * Must be called from the subclass constructor before Start; it keeps the advertising flags
	 * and creates the advertiser helper.
	 */
	protected void Init(Context cntx, UUID Service, boolean nameIncluded, boolean  servicesIncluded)
	{
		 _includeName = nameIncluded; _includeServiceUUid = servicesIncluded;  _cntx = cntx; _btManager = (BluetoothManager) cntx.getSystemService(Context.BLUETOOTH_SERVICE);
		_uuidService = Service;

		_btmDgtx = new BluetoothManagerGardaria(cntx);

	}


	// apre il server in lettura.
	public void Start ()
	{
		// A second Start while the server is open does nothing; Stop sets the field to null so a
		// later Start can run again.
		if (_mgattServer != null)
			return;

		// The server must be open before InitServer, which registers the service on _mgattServer.
		_mgattServer = _btManager.openGattServer(_cntx, GattCallbackGet());

		// add a service
		InitServer();

		// start advertising
		_btmDgtx.AdvertisingStart(AdvertiserDataBuild(_includeName, _includeServiceUUid, _uuidService));
	}

	/**
	 * Same as Start, but advertising uses the given settings.
	 */
	public void Start (AdvertiseSettings settings)
	{
		if (_mgattServer != null)
			return;

		_mgattServer = _btManager.openGattServer(_cntx, GattCallbackGet());

		// add a service
		InitServer();

		// start advertising
		_btmDgtx.AdvertisingStart(AdvertiserDataBuild(_includeName, _includeServiceUUid, _uuidService), settings);
	}
	/**
	 * The caller's advertising data is used as is, so the name and service flags passed to Init
	 * play no part here.
	 */
	public void Start (AdvertiseSettings settings, AdvertiseData data)
	{
		if (_mgattServer != null)
			return;

		_mgattServer = _btManager.openGattServer(_cntx, GattCallbackGet());

		// add a service
		InitServer();

		// start advertising
		_btmDgtx.AdvertisingStart(data, settings);
	}

	protected UUID _uuidService;

	/**
	 * With the service UUID included, bIncludeName is ignored and the name goes in only if it is
	 * at most 8 characters, so an 8-character name is added and a 10-character one is not. Without
	 * the service UUID, bIncludeName decides.
	 */
	protected AdvertiseData AdvertiserDataBuild(boolean bIncludeName, boolean bIncludeService, UUID uuidService) {
		AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder()
				.setIncludeTxPowerLevel(false);

		if (bIncludeService)
		{
			dataBuilder.addServiceUuid(new ParcelUuid(uuidService));


			// se ho bisogno dei servizi il nome viene incluso solo se corto, per evitare di superare la grandezza dei pacchetti.
			int BT_NAME_LENGTH = 8;
			if (BluetoothManagerGardaria.BluetoothNameGet().length() <= BT_NAME_LENGTH) {
				// setting include name only when there's enough room in advertise packet
				// enough room to support advertising a service uuid
				dataBuilder.setIncludeDeviceName(true);
			}
		}
		else
		{
			dataBuilder.setIncludeDeviceName(bIncludeName);
		}

		return dataBuilder.build();
	}

	/**
	 * Removes the service and closes the server when it is open, then stops advertising in every
	 * case.
	 */
	public void Stop () {

		if (_mgattServer != null)
		{
			_mgattServer.removeService(_serv);
			_mgattServer.close();
		}
		_mgattServer = null;

		_btmDgtx.AdvertisingStop();
	}

	public interface IBleServerListener
	{
		public abstract void OnBleClientConnectionStatusChanged(BluetoothDeviceClient cli, boolean bConnected);
		public abstract void OnBleClientDataRx(BluetoothDeviceClient cli, byte[] data);
		public abstract void OnBleClientRead(BluetoothDeviceClient cli);
	}


	/**
	 * Readable text for log lines; unknown values keep their number.
	 */
	protected static String getStateDescription(int state) {
		switch (state) {
			case BluetoothGatt.STATE_CONNECTED:
				return "Connected";
			case BluetoothGatt.STATE_CONNECTING:
				return "Connecting";
			case BluetoothGatt.STATE_DISCONNECTING:
				return "Disconnecting";
			case BluetoothGatt.STATE_DISCONNECTED:
				return "Disconnected";
			default:
				return "Unknown State " + state ;

		}
	}

	protected static String getStatusDescription(int status) {
		switch (status) {
			case BluetoothGatt.GATT_SUCCESS:
				return "SUCCESS";
			default:
				return "Unknown Status " + status;
		}
	}

	private void DisconnectDevice(BluetoothDevice dev)
	{
		_mgattServer.cancelConnection(dev);
	}



	/**
	 * Runs on each connection change reported by a subclass callback. It refuses a connecting
	 * device the filter rejects before any record exists for it, and otherwise adds the device to
	 * or removes it from _devs and notifies listeners.
	 */
	protected void onConnectionStateChangeHandler(final BluetoothDevice device, final int status, final int newState)
	{
		Log.i(TAG, String.format("[%s] %s - %s", device.getAddress(),
				getStatusDescription(status),
				getStateDescription(newState)
		));

		BluetoothDeviceClient final_dev = null;

		// Refusal applies only on a connect; the device is not added and listeners are not told.
		if (newState == BluetoothProfile.STATE_CONNECTED && _cbkFilter != null && !_cbkFilter.ClientConnectionAllow(device))
		{
			// the filter refuses this device
			_mgattServer.cancelConnection(device);
			Log.i(TAG, "Device Connection Refused: [" + device.getAddress() + "]");
			return;
		}



		// newState - 0=disconnected 1=connecting 2=connected 3=disconnecting
		synchronized (_devs)
		{
			boolean bFound = false;
			// A repeated connect for a device already listed reuses its record, so its MTU and
			// MessageRx1 are kept.
			if (newState == BluetoothProfile.STATE_CONNECTED)
			{

				for (BluetoothDeviceClient aNewDevice : _devs) {
					if (aNewDevice.Device.equals(device)) {
						bFound = true;
						final_dev = aNewDevice;
						break;
					}
				}
				if (!bFound)
				{

					// aggiungere client connesso
					BluetoothDeviceClient cli = new BluetoothDeviceClient(device);
					_devs.add(cli);// aggiungo il device.
					final_dev = cli;
				}
			}
			else
			{
				// Any state other than connected, including connecting and disconnecting, removes
				// the device's record; the loop stops just after the remove, so the iterator is
				// not used again.
				for(Iterator<BluetoothDeviceClient> iterator = _devs.iterator(); iterator.hasNext(); )
				{
					BluetoothDeviceClient aNewDevice = iterator.next();
					if (aNewDevice.Device.equals(device)) {
						final_dev = aNewDevice;
						_devs.remove(aNewDevice);
						break;
					}
				}
			}
		}

		// Asks the server to keep the link to the accepted device open, with automatic
		// reconnection.
		if (newState == BluetoothProfile.STATE_CONNECTED)
		{
			// abilita il server.
			_mgattServer.connect(device, true);
		}

		// A device with no record still reaches listeners, as a new record that is not added to
		// _devs.
		if (final_dev == null)
			final_dev = new BluetoothDeviceClient(device);

		// notifica il cambio di stato della connessione.
		BleClientConnectionStatusChangedRise(final_dev, newState == BluetoothProfile.STATE_CONNECTED);
	}

}
