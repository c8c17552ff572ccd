/*
 * Joins the first TCP client that connects to a serial port data source through a
 * DataSourceBridge. The constructor opens a listener on the given port, registers the connection
 * handler, starts listening and starts the serial protocol. Dispose stops both the listener and
 * the serial protocol.
 */
package com.gardaria.protocols.RFID;

import android.util.Log;

import com.gardaria.protocols.DataSource.DataSourceBridge;
import com.gardaria.protocols.DataSource.SerialPortDataSource;
import com.gardaria.protocols.DataSource.SocketSimpleDataSource;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.Net.TcpListener;

import java.io.IOException;
import java.net.Socket;

public class TCPSerialBridge implements IDisposable {
	TcpListener _list;
	public SocketSimpleDataSource<Socket> _tcp;
	public SerialPortDataSource _sp;
	DataSourceBridge _bridge;

	public TCPSerialBridge(int port , final SerialPortDataSource sp ) {
		super();
		try {
			_list = new TcpListener(port);
		} catch (IOException e) {
			e.printStackTrace();
			// A port that cannot be bound fails the constructor with an unchecked exception.
			throw new RuntimeException(e);
		}
		_sp= sp;

		// Only the first accepted client gets bridged to the serial port
		_list.ClientConnectionStatusChangedListenerAdd(new IProtocolConnectionStatusHandler() {
			
			@Override
			public void OnConnectionStatusChanged(Object sender, boolean connected) {
				if(_tcp==null&&connected){
					Log.i("TCPSPB", "Socket Connection Accepted ");
					_tcp= (SocketSimpleDataSource<Socket>) sender;
					// Output to the socket is buffered with a 4096-byte size before the bridge
					// starts using it.
					_tcp.BufferedOutSet(1024*4,5);
					
					_bridge= new DataSourceBridge (_tcp,_sp);
					Log.i("TCPSPB", "Bridge Created ");

				}
				
			}
		});
		
		// The handler is registered before listening starts, so no early connection is missed.
		_list.StartListen();

		sp.ProtocolStart();
 		
		

	}

	@Override
	public void Dispose() {
		_list.Dispose();
		_sp.ProtocolStop(true);
	}
}
