/*
 * Forwards NMEA sentences from Android's OnNmeaMessageListener to a fixed UDP address while
 * enabled. $GNRMC sentences are rewritten as $GPRMC with a checksum recomputed by Utilities.
 * setAlarm builds and sends a $DGALR sentence. All sends go through a single-thread executor as
 * StringSender tasks, which share one DatagramSocket and synchronize on the bridge. The
 * LocationListener callbacks do nothing. close disables forwarding, shuts down the executor and
 * closes the socket.
 */
package com.gardaria.protocols.Mdvr;

import android.location.Location;
import android.location.LocationListener;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;

import com.gardaria.protocols.Utils.Utilities;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UdpGpsBridge implements OnNmeaMessageListener, LocationListener, Closeable {
	//<editor-fold desc="ATTRIBUTES">
	private DatagramSocket ds = null;
	/**
	 * Starts false, so nothing is forwarded until setEnabled(true) is called.
	 */
	private boolean _enabled = false;
	private InetAddress _ip = null;
	private int _port = -1;
	/**
	 * One worker thread, so queued packets go out in the order they were submitted.
	 */
	private ExecutorService _thPoolSender = Executors.newSingleThreadExecutor();
	//</editor-fold>
	
	//<editor-fold desc="CONSTRUCTORS">

	/**
	 * Costructo (ip, remotePort, localPort)
	 * @param id
	 * @param portTo
	 * @param portFrom
	 * @throws SocketException
	 */
	public UdpGpsBridge(InetAddress id, int portTo, int portFrom) throws SocketException {
		_port = portTo;
		// The socket is bound to the local port, while the destination address and port are
		// applied to each packet.
		ds = new DatagramSocket(portFrom);
		_ip = id;
	}

	/**
	 * Costructor(ip, allPort)
	 * @param id
	 * @param port
	 * @throws SocketException
	 */
	public UdpGpsBridge(InetAddress id, int port) throws SocketException {
		this(id, port, port);
	}

	/**
	 * Costructor(ip,defaultPort)
	 * @param id
	 * @throws SocketException
	 */
	public UdpGpsBridge(InetAddress id) throws SocketException {
		//default port
		this(id, 6003);
	}
	//</editor-fold>

	//<editor-fold desc="PROPERTIES">
	public void setEnabled(boolean _enabled) {
		this._enabled = _enabled;
	}

	public boolean getEnabled() {
		return _enabled;
	}
	//</editor-fold>

	@Override
	public void onNmeaMessage(String message, long timestamp) {

		if (_enabled) {

			// Every forwarded sentence ends with CRLF.
			if (!message.endsWith("\r\n")) {
				message += "\r\n";
			}

			if (!message.endsWith("\r\n")) {
				message += "\r\n";
			}

			byte[] bts;

			if (message.startsWith("$GNRMC")) {
				//sent as GPRMC with recomputed checksum
				bts = Utilities.NMEAcrcSetGps(message.replace("GNRMC", "GPRMC")).getBytes(StandardCharsets.US_ASCII);
			} else {
				bts = message.getBytes(StandardCharsets.US_ASCII);
			}

			// Sending is queued so the NMEA callback does not wait on network I/O.
			_thPoolSender.execute(new StringSender(this, bts));
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	public void setAlarm(boolean bl, boolean bl1, boolean bl2){
		// Sends the three flags as 0 or 1. The number after '*' depends only on whether the count
		// of true flags is even or odd, so (true,false,false) gives "$DGALR,1,0,0*41". Unlike
		// onNmeaMessage, this method does not check _enabled.
		String msg = String.format("$DGALR,%d,%d,%d*%d\r\n",
				bl?1:0,
				bl1?1:0,
				bl2?1:0,
				((bl?1:0)+(bl1?1:0)+(bl2?1:0))%2 == 0 ? 40 : 41);

		byte[] bts = msg.getBytes(StandardCharsets.US_ASCII);

		_thPoolSender.execute(new StringSender(this, bts));
	}

	private class StringSender implements Runnable{

		UdpGpsBridge _bri;
		byte[] _nmea;

		StringSender(UdpGpsBridge bri, byte[] msgToSend){
			_bri = bri;
			_nmea = msgToSend;
		}

		@Override
		public void run() {

			try {
				// Locks on the bridge, so socket sends do not overlap.
				synchronized (_bri) {
					ds.send(new DatagramPacket(_nmea, _nmea.length, _bri._ip, _bri._port));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void close() {
		_enabled = false;
		// After shutdown, later calls to execute are rejected by the executor, and the socket is
		// then closed if it is still open.
		_thPoolSender.shutdown();
		if(ds != null && !ds.isClosed()){
			ds.close();
		}
	}
}
