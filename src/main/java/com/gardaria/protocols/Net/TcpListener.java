/*
 * Accepts TCP connections on one port and wraps each socket in a SocketSimpleDataSource, which is
 * listed in _cliList, started and announced to connection-status listeners. StartListen runs one
 * background accept thread. The inner ClientEvents handler removes a client when its data source
 * reports a disconnect and forwards that to the same listeners. Dispose sets _closing, closes the
 * server socket to end the accept loop, then stops every client.
 */
package com.gardaria.protocols.Net;

import com.gardaria.protocols.DataSource.SocketSimpleDataSource;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.SendDataResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class TcpListener implements IDisposable {
	public interface ClientDisconnectedListener {
		void OnClientDisconnected(Object client);
	}
	
	ServerSocket _sSoc;
	/**
	 * Volatile because Dispose writes it from a different thread than the accept loop that reads
	 * it.
	 */
	volatile boolean _closing = false;
	boolean _started = false;
	/**
	 * Guarded by synchronizing on the list itself; ClientListGet hands out this live list, so
	 * callers iterating it should lock it too.
	 */
	protected List<SocketSimpleDataSource<Socket>> _cliList = new ArrayList<SocketSimpleDataSource<Socket>>(10);
	protected List<IProtocolConnectionStatusHandler> _evClientConnChangeListenerList = new ArrayList<IProtocolConnectionStatusHandler>();
	protected ClientEvents _ce = new ClientEvents();
	
	public TcpListener(int p) throws IOException {
		_sSoc = new ServerSocket(p);
	}
	
	public TcpListener(int p, String ip) throws IOException {
        InetAddress a = InetAddress.getByName(ip);
        _sSoc = new ServerSocket(p, 50, a);
    }
	
	/**
	 * Also reached through Dispose, after it closes the server socket. It stops every client but
	 * leaves the server socket open.
	 */
	public void finalize() {
		if (!_cliList.isEmpty()) {
			DisconnectAll();
		}
	}
	
	//listener accept thread
	private class AcceptThread implements Runnable {
		@Override
		public void run() {
			while (!_closing && _sSoc != null) {
				Socket ao = null;
				try {
					// Blocks until a client connects; an exception is printed and the loop tries
					// again, and once Dispose has closed the socket the loop ends because _closing
					// is already true.
					ao = _sSoc.accept();
				} catch(IOException e) {
					e.printStackTrace();
				} catch(Exception e) {
					e.printStackTrace();
				}
				if (ao != null) {
					SocketSimpleDataSource<Socket> c = OnAccept(ao);
					if (c != null) {
						synchronized (_cliList) {
							// The client is listed before its events are hooked and its protocol
							// started, so a disconnect reported during start-up finds it in the
							// list to remove.
							_cliList.add(c);
						}
						SetClientEvents(c);
						c.ProtocolStart();
						for (IProtocolConnectionStatusHandler l : _evClientConnChangeListenerList) {
							l.OnConnectionStatusChanged(c, true);
						}
					}
				}
			}
		}
	}
	
	//begin listen by starting the listener thread
	public void StartListen() {
		// Only the first call starts the accept thread; later calls do nothing.
		synchronized(_sSoc) {
			if (!_started) {
				_started = true;
				Thread t = new Thread(new AcceptThread());
				t.start();
			}
		}
	}
	
	/**
	 * Subclasses may wrap the socket differently; returning null skips the socket without listing
	 * or starting it.
	 */
	protected SocketSimpleDataSource<Socket> OnAccept(Socket s) {
		return new SocketSimpleDataSource<Socket>(s);
	}
	
	public List<SocketSimpleDataSource<Socket>> ClientListGet() {
		return _cliList;
	}
	
	public void Dispose() {
		_closing = true;
		try {
			_sSoc.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finalize();
	}
	
	public void ClientConnectionStatusChangedListenerAdd(IProtocolConnectionStatusHandler p) {
		_evClientConnChangeListenerList.add(p);
	}
	
	public void ClientConnectionStatusChangedListenerRemove(IProtocolConnectionStatusHandler p) {
		_evClientConnChangeListenerList.remove(p);
	}
	
	public void DisconnectAll() {
		synchronized (_cliList) {
			for (SocketSimpleDataSource<Socket> c : _cliList) {
				try {
					// Each failure is printed and skipped so the remaining clients are still
					// stopped before the list is cleared.
					c.ProtocolStop(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			_cliList.clear();
		}
	}
	
	public void Disconnect(SocketSimpleDataSource<Socket> c) throws IOException {
		// If ProtocolStop throws, the exception propagates and the client stays in the list.
		c.ProtocolStop(true);
		synchronized (_cliList) {
			_cliList.remove(c);
		}
	}
	
	protected void SetClientEvents(SocketSimpleDataSource<Socket> c) {
		c.ConnectionStatusChangedListenerAdd(_ce);
		OnSettingClientEvents(c);
	}
	
	public SendDataResult SendMessage(SocketSimpleDataSource<Socket> client, byte[] data) {
		return client.SendData(data);
	}
	
	public boolean SendBroadcast(byte[] data) {
		boolean res = true;
		synchronized (_cliList) {
			for (SocketSimpleDataSource<Socket> c : _cliList) {
				// &= does not short-circuit, so every client is sent to even after a failure; the
				// result is true only if all sends return OK, and true for an empty list.
				res &= (SendMessage(c, data) == SendDataResult.OK);
			}
		}
		return res;
	}
	
	public boolean SendBroadcast(byte[] data, SocketSimpleDataSource<Socket> exclude) {
		boolean res = true;
		synchronized (_cliList) {
			for (SocketSimpleDataSource<Socket> c : _cliList) {
				if (c != exclude) {
					res &= (SendMessage(c, data) == SendDataResult.OK);
				}
			}
		}
		return res;
	}
	
	protected void OnSettingClientEvents(SocketSimpleDataSource<Socket> client) {
	}
	
	class ClientEvents implements IProtocolConnectionStatusHandler {
		public void OnConnectionStatusChanged(Object sender, boolean connected) {
			synchronized (_cliList) {
				if (!connected) {
					_cliList.remove(sender);
				}
			}
			if (!connected) {
				for (IProtocolConnectionStatusHandler l : _evClientConnChangeListenerList) {
					l.OnConnectionStatusChanged(sender, false);
				}
			}
		}
	}
}
