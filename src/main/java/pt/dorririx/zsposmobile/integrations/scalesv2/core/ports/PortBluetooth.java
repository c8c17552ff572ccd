/*
 * Opens an RFCOMM connection to a Bluetooth scale whose address comes from PortConfig, then
 * exposes the socket's streams to AbstractPort's read and write.
 */
package pt.dorririx.zsposmobile.integrations.scalesv2.core.ports;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.integrations.scalesv2.core.base.AbstractPort;
import pt.dorririx.zsposmobile.integrations.scalesv2.core.base.PortConfig;

public class PortBluetooth extends AbstractPort {
	/**
	 * The standard Serial Port Profile UUID, used to find the service on the remote device.
	 */
	private final static UUID SerialPortServiceClass_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Bounds both the service-record attempts and the channel-1 fallback retries, so one setup can
	 * try up to six connects.
	 */
	private final static int BT_CONNECT_ATTEMPTS = 3;

	private BluetoothSocket BtSocket = null;

	public PortBluetooth(PortConfig portConfig) {
		super(portConfig);
	}

	@Override
	public boolean setup() {
		try {
			boolean btConnected = false;

			Logger.log("Setting BT device...");

			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			BluetoothDevice btDevice = mBluetoothAdapter.getRemoteDevice(this.portConfig.getDeviceName());
			// Discovery is cancelled before connecting because an active scan slows RFCOMM
			// connections.
			if (mBluetoothAdapter.isDiscovering()) {
				mBluetoothAdapter.cancelDiscovery();
			}

			BtSocket = btDevice.createInsecureRfcommSocketToServiceRecord(SerialPortServiceClass_UUID);

			int attempts = 1;
			while (attempts <= BT_CONNECT_ATTEMPTS) {
				Logger.log("BTConnect Method 1 - UUID " + SerialPortServiceClass_UUID.toString() + " - Attempt " + Integer.toString(attempts));

				try {
					if (BtSocket == null) {
						BtSocket = btDevice.createInsecureRfcommSocketToServiceRecord(SerialPortServiceClass_UUID);
					}
					BtSocket.connect();
					btConnected = true;

				} catch (Exception e1) {
					e1.printStackTrace();

					// A failed socket is closed and nulled so the next attempt creates a fresh
					// one.
					try {
						BtSocket.close();
					} catch (Exception ignored) {
					}
					BtSocket = null;

					// last attempt failed: fall back to the hidden channel-based socket
					if (attempts >= BT_CONNECT_ATTEMPTS) {
						try {
							// The fallback socket targets RFCOMM channel 1 directly through a
							// method looked up by reflection; if the lookup fails, BtSocket stays
							// null and the retry loop exits at once.
							Method mMethod = btDevice.getClass().getMethod("createInsecureRfcommSocket", new Class[]{int.class});
							BtSocket = (BluetoothSocket) mMethod.invoke(btDevice, 1);
						} catch (Exception mException) {
							mException.printStackTrace();
						}

						int retries = 1;
						while (retries <= BT_CONNECT_ATTEMPTS) {
							if (BtSocket != null) {
								Logger.log("BTConnect Method 2 - Attempt " + Integer.toString(retries));
								try {
									BtSocket.connect();
									btConnected = true;
									break;
								} catch (Exception e2) {
									e2.printStackTrace();
									try {
										BtSocket.close();
										BtSocket = null;
									} catch (Exception e) {
										e1.printStackTrace();
									}
								}
							} else {
								break;
							}

							retries++;
						}

					}
				}

				if (btConnected) {
					break;
				}

				attempts++;
			}

			// Streams are taken only after a successful connect; otherwise they are cleared so
			// reads and writes do not use an old socket.
			if (btConnected) {
				Logger.log("Connected to BT!");
				this.input = BtSocket.getInputStream();
				this.output = BtSocket.getOutputStream();
				return true;
			}

			this.input = null;
			this.output = null;
			Logger.log("Unable to connect to BT!");

			return false;

		} catch (Exception e) {
			// Reached for errors such as a device with no Bluetooth adapter or an invalid address
			// string.
			e.printStackTrace();
			Logger.log("Unable to connect to BT!");
			try {
				if (BtSocket != null)
					BtSocket.close();
			} catch (IOException ignored) {
			}
		}
		return false;
	}

}
