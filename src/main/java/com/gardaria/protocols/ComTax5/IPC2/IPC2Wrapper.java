package com.gardaria.protocols.ComTax5.IPC2;

import android.util.Log;

import com.gardaria.protocols.ComTax5.ComTax5Message;
import com.gardaria.protocols.DataSource.SocketDataSource;
import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.Utils.RefBoolean;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.WaitSemaphore;

import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Windows-style interprocess primitives (mutex, event, file mapping) backed by a local IPC server
 * over TCP. All state is static, so InterProcessInit must run before any other call.
 */
class IPC2Wrapper
{
	/**
	 * Base TCP Port used by the project
	 */
	public static final int DEFAULTPORT = 9297;
	/**
	 * Value used for an invalid handle
	 */
	public static final int INVALID_HANDLE_VALUE = -1;

	/**
	 * Instance used to create the inner objects of this module
	 */
	private static IPC2Wrapper _instance;
	/**
	 * Contains the object responsible for handle the comunication
	 */
	static IPC2Manager _cli;
	/**
	 * Released when the client logs in, used to wait for the connection
	 */
	private static WaitSemaphore _mreInit;
	/**
	 * Process name sent with every command
	 */
	private static String _processName;
	/**
	 * Pool of events used to know when things can continue, by handle
	 */
	private static Map<Integer, MreIpc> _mreId;
	/**
	 * Pool of events used to know when things can continue, by name
	 */
	private static Map<String, MreIpc> _mreName;
	/**
	 * Log handler used to publish the errors found in this module
	 */
	private static ILoggerHandler _log;
	/*
	 * Data source used to take and send data
	 */
	private static SocketDataSource<Socket> _ds;
	/**
	 * Listener reference, not used
	 */
	private static IPCWrapperListener _list;
	/**
	 * Listener for the client and connection events
	 */
	private static IPCWrapperListener _ipcListener;

	 /**
	  * Routes server replies. Creation replies are matched by name, and later commands by handle.
	  */
	 private class IPCWrapperListener implements IPC2Manager.IIPC2ServiceListener, IProtocolConnectionStatusHandler
	{

		@Override
		public void OnLoginAnswerReceived(Object sender, ComTax5Message<IPC2Manager.ComTax5Body_LoginAnswer> msg)
		{
			// Releasing the init semaphore wakes InterProcessWaitConnection.
			Log(4, "cli logged in");

			_mreInit.Release();
		}

		@Override
		public void OnLoginReceived(Object sender, ComTax5Message<IPC2Manager.ComTax5Body_Login> msg)
		{
			// nop, not used here
		}

		@Override
		public void OnMutexCommandReceived(Object sender, ComTax5Message<IPC2Manager.ComTax5Body_MutexCommand> msg)
		{
			Log.d("IPC", "MUTEX " + msg.BodyGet().NameGet() + "|" + msg.BodyGet().HandlerGet() + " CMD: " + msg.BodyGet().InterprocessCommandGet());

			switch (msg.BodyGet().InterprocessCommandGet())
			{
				// For mutexes, 3 and 4 are commands for an existing handle, matched by handle in
				// _mreId.
				case 3: case 4:
				CmdReceived(msg.BodyGet());
				break;

				// created or already exists
				case 6: case 8:
				byte[] backup = msg.ArrayGet().clone();
				// 6 and 8 complete a pending MutexCreate. 7 fails it.
				CreationOk(msg.BodyGet());
				break;

				case 7:
				CreationFail(msg.BodyGet());
				break;
			}
		}

		@Override
		public void OnEventCommandReceived(Object sender, ComTax5Message<IPC2Manager.ComTax5Body_EventCommand> msg)
		{
			Log.d("IPC", "EVENT " + msg.BodyGet().NameGet() + "|" + msg.BodyGet().HandlerGet() + " CMD: " + msg.BodyGet().InterprocessCommandGet());

			switch (msg.BodyGet().InterprocessCommandGet())
			{
				// For events, only 5 goes to a waiter, and WaitForMultipleObjects returns on it.
				case 5:
				CmdReceived(msg.BodyGet());
				break;

				// created or already exists
				case 6: case 8:
				CreationOk(msg.BodyGet());
				break;

				case 7:
				CreationFail(msg.BodyGet());
				break;
			}
		}

		@Override
		public void OnMemoryMapCommandReceived(Object sender, ComTax5Message<IPC2Manager.ComTax5Body_MemoryMapCommand> msg)
		{
			switch (msg.BodyGet().InterprocessCommandGet())
			{
				// Memory map codes are shifted by one from mutex/event: 6 is a command, 7 and 9
				// mean created or existing, and 8 means failure.
				case 6:
				CmdReceived(msg.BodyGet());
				break;

				// created or already exists
				case 7: case 9:
				CreationOk(msg.BodyGet());
				break;

				case 8:
				CreationFail(msg.BodyGet());
				break;
			}
		}

		@Override
		public void OnConnectionStatusChanged(Object sender, boolean connected)
		{
			if (connected)
			{
				Log(4, "Socket CONNECTED");
			}
			else
			{
				Log(4, "Socket DISCONNECTED");
			}
		}
	}

	 /**
	  * Pending-reply slot for one named object. The semaphore is released when a reply for it
	  * arrives, and lastCmd holds that reply.
	  */
	 class MreIpc
	{
		public WaitSemaphore Mre;
		public IPC2Manager.ComTax5Body_InterprocessCommand lastCmd;
		public int ID;
		public IPCTypeEnum IpcType;
		public String Name;
	}

	 enum IPCTypeEnum
	{
		Unknown,
		Mutex,
		Event,
		MeMap;
	}

	// functions
	private MreIpc CreateMreIPC(IPCTypeEnum type, String name)
	{
		MreIpc ret = new MreIpc();
		ret.IpcType = type;
		ret.Mre = new WaitSemaphore();
		ret.Name = name;

		return ret;
	}

	private static void Log(int level, String msg)
	{
		// Only level 6 sets the last flag of LogRaise.
		Utilities.LogRaise(_log, level, "IPC", msg, level == 6);
	}

	// ctor
	private IPCWrapperListener CreateListener()
	{
		return new IPCWrapperListener();
	}

	// methods
	public static void InterProcessInit(ILoggerHandler log, String processName) throws Exception
	{
		// A null log or an empty process name is rejected before any state changes.
		if (Utilities.StringIsNullOrEmpty(processName) || log == null)
		{
			throw new Exception("parameters can't be null or empty");
		}

		// The semaphore is created once and kept across re-inits. The maps below are recreated on
		// every init, which drops handles from a previous session.
		if (_mreInit == null)
			_mreInit = new WaitSemaphore();

		InterProcessDispose();

		_instance = new IPC2Wrapper();
		_ipcListener = _instance.CreateListener();

		_log = log;

		_processName = processName;

		Log(4, "Initing process: " + processName);

		_ds = new SocketDataSource<>(new SocketDataSource.ISocketCreator<Socket>()
		{
			@Override
			public Socket CreateSocket()
			{
				return new Socket();
			}
		},"127.0.0.1", DEFAULTPORT);

		// Listeners are attached before the connection manager is enabled, so the first status
		// change and login answer are not missed.
		_ds.ConnectionStatusChangedListenerAdd(_ipcListener);

		_cli = new IPC2Manager(log, _ds, processName);
		Log(4, "Client Created");

		// events
		_cli.IIPCServiceListenerListenerAdd(_ipcListener);
		Log(4, "_cli events linked");

		// create the reset events
		_mreId = Collections.synchronizedMap(new HashMap<Integer, MreIpc>());
		Log(4, "_mreId created");

		_mreName = Collections.synchronizedMap(new HashMap<String, MreIpc>());
		Log(4, "_mreName created");

		// Reset before enabling the connection, so only a login answer that comes after this call
		// releases the semaphore.
		_mreInit.Reset();

		_cli.ConnManagerEnableSet(true);		
	}

	public static boolean InterProcessWaitConnection(int timeout)
	{
		// Requires InterProcessInit to have run. If the channel is already open, this returns true
		// without waiting.
		if (!_ds.ProtocolComChannelIsOpen())
		{
			_mreInit.Reset();

			if (_ds.ProtocolComChannelIsOpen())
				return true;

			return _mreInit.WaitToAcquire(timeout);
		}
		else
		{
			return true;
		}
		
	}

	/**
	 * Stops the connection but keeps the maps and semaphore. A new InterProcessInit replaces them.
	 */
	public static void InterProcessDispose()
	{
		if (_cli != null)
		{
			_cli.ConnManagerEnableSet(false);
			_ds.ProtocolStop(true);
		}
	}

	private static void CreationOk(IPC2Manager.ComTax5Body_InterprocessCommand body)
	{
		MreIpc mre = null;

		try
		{
			// An unknown name means nothing is waiting, so the reply is ignored.
			mre = _mreName.get(body.NameGet());
		} catch (Exception e) { e.printStackTrace(); }

		if (mre != null)
		{
			mre.ID = body.HandlerGet();

			Integer hndInt = new Integer(mre.ID);
			// The first entry for a handle is kept. A repeated reply for the same handle does not
			// replace it.
			if (!_mreId.containsKey(hndInt))
				_mreId.put(hndInt, mre);

			// lastCmd must be set before Release, so the woken creator reads this reply.
			mre.lastCmd = body;
			mre.Mre.Release();

			Log.d("IPC", "Created: " + body.NameGet() + " ID: " + hndInt);
		}
	}

	private static void CreationFail(IPC2Manager.ComTax5Body_InterprocessCommand body)
	{
		MreIpc mre = null;

		try
		{
			mre = _mreName.get(body.NameGet());
		} catch (Exception e) {}

		if (mre != null)
		{
			// The object is not added to _mreId, so later commands for this handle are dropped.
			mre.ID = body.HandlerGet();
			mre.lastCmd = body;
			mre.Mre.Release();
		}
	}

	private static void CmdReceived(IPC2Manager.ComTax5Body_InterprocessCommand body)
	{
		Integer hnd = new Integer(body.HandlerGet());

		MreIpc mre = null;
		try
		{
			// Commands for a handle that is not in the pool are dropped.
			mre = _mreId.get(hnd);
		} catch (Exception e) { e.printStackTrace(); }

		if (mre != null)
		{
			mre.ID = body.HandlerGet();
			mre.lastCmd = body;
			mre.Mre.Release();
		}
	}

	/**
	 * Creates a new file mapping object for memory sharing
	 *
	 * @param name					File mapping object name
	 * @param size					Contains the size of the memory shared block
	 * @param created				Returns true if the object already exists otherwise false
	 * @return						0 if something fails, the file mapping object id if created or obtained
	 */
	static int FileMappingCreate(String name, int size, RefBoolean created)
	{
		// created is reset first, so it is false on every failure path.
		created.V = false;

		if (_cli == null || !_cli.DataSourceGet().ProtocolComChannelIsOpen())
			return 0; // unavailable

		// A name already in the pool whose creation has completed returns the cached ID with
		// created=true and does not contact the server. The size of the later request is ignored.
		if (_mreName.containsKey(name))
		{
			// found
			MreIpc found = _mreName.get(name);
			if (found.ID == 0)
				return 0; // creation still pending
			created.V = true;
			return found.ID;
		}
		else
		{
			// didn't found
			MreIpc mre = _instance.CreateMreIPC(IPCTypeEnum.MeMap, name);
			// The entry must be in _mreName before sending, because the reply is matched by name.
			_mreName.put(name, mre);
			// Reset before sending, so an earlier release cannot satisfy this wait.
			mre.Mre.Reset();

			_cli.SendMemoryMapCommand(_processName, name, 0, -1, (short) 1, size, new byte[]{ });

			// Without a reply within 1000, the name is removed so a later call can retry.
			if (mre.Mre.WaitToAcquire(1000))
			{
				// got answer: 9 already exists, 7 created
				if (mre.lastCmd != null && mre.lastCmd.InterprocessCommandGet() == 9 || mre.lastCmd.InterprocessCommandGet() == 7)
				{
					created.V = (mre.lastCmd.InterprocessCommandGet() == 9);

					return mre.ID;
				}
				else
				{
					// answer fail
					_mreName.remove(name);
					return 0;
				}
			}
			else
			{
				// didn't got answer
				_mreName.remove(name);
				return 0;
			}
		}
	}

	/**
	 * Obtains access to a file mapping object so it can be used to
	 * read and write memory to it
	 *
	 * @param id					Handle to a file mapping object
	 * @return						The same handle
	 */
	static int FileMappingViewCreate(int id)
	{
		// only open or create will send this request, is not needed on an IPC
		return id;
	}

	/**
	 * Writes a buffer to a shared memory mapped view
	 *
	 * @param id					Mapped view object
	 * @param buffer				Buffer that contains the data to write
	 *
	 * @return						True the write was succesful, false if something was wrong
	 */
	static boolean WriteFileMap(int id, byte[] buffer)
	{
		// Returns true once the write is sent. The server does not confirm it.
		if (_cli == null || !_cli.DataSourceGet().ProtocolComChannelIsOpen())
			return false; // unavailable

		if (_mreId.containsKey(id))
		{
			// found
			_cli.SendMemoryMapCommand(_processName, "", id, -1, (short) 2, buffer.length, buffer);

			return true;
		}
		else
		{
			// didn't found
			return false;
		}
	}

	/**
	 * Reads from a shared file mapping view to a buffer
	 *
	 * @param id					Mapped view object
	 * @param buffer				Buffer to place data
	 *
	 * @return						True the read was succesful, false if something was wrong
	 */
	static boolean ReadFileMap(int id, byte[] buffer)
	{
		if (_cli == null || !_cli.DataSourceGet().ProtocolComChannelIsOpen())
			return false; // unavailable

		if (_mreId.containsKey(id))
		{
			// found
			MreIpc mre = _mreId.get(id);
			// Reset before the request, so only the reply to this read releases the wait.
			mre.Mre.Reset();

			_cli.SendMemoryMapCommand(_processName, "", id, -1, (short) 5, 0, new byte[]{ });

			if (mre.Mre.WaitToAcquire(1000))
			{
				try
				{
					// The buffer must be at least as long as the reply data. Otherwise arraycopy
					// throws and false is returned.
					System.arraycopy(mre.lastCmd.DataGet(), 0, buffer, 0, mre.lastCmd.DataGet().length);

					return true;
				}
				catch (Exception e)
				{
					// error
					return false;
				}
			}
			else
			{
				// didn't got answer
				return false;
			}
		}
		else
		{
			// didn't found
			return false;
		}
	}

	/**
	 * Unmaps the memory unmaping the file mapping view
	 *
	 * @param mre					Mapped view object
	 *
	 * @return						Always zero
	 */
	static int FileMappingViewUnmap(int mre)
	{
		// only close will send this request, is not needed on an IPC
		return 0;
	}

	/**
	 * Creates or obtains a named mutex handle to use for
	 * mutually exclusive sync between processes
	 *
	 * @param	initialOwner	Not used here
	 * @param name					Mutex name
	 * @param created				Returns true if the mutex already exists otherwise false
	 *
	 * @return						0 if something fails, the mutex handle if opened
	 * 								or created
	 */
	static int MutexCreate(boolean initialOwner, String name, RefBoolean created)
	{
		created.V = false;

		// initialOwner is ignored. Ownership is only taken through WaitForSingleObject.
		if (_cli == null || !_cli.DataSourceGet().ProtocolComChannelIsOpen())
			return 0; // unavailable

		if (_mreName.containsKey(name))
		{
			// found
			MreIpc found = _mreName.get(name);
			if (found.ID == 0)
				return 0; // creation still pending
			created.V = true;
			return found.ID;
		}
		else
		{
			// didn't found
			MreIpc mre = _instance.CreateMreIPC(IPCTypeEnum.Mutex, name);
			_mreName.put(name, mre);
			mre.Mre.Reset();

			_cli.SendMutexCommand(_processName, name, 0, -1, (short) 1, new byte[]{ });

			// Without a reply within 1000, the name is removed so a later call can retry.
			if (mre.Mre.WaitToAcquire(1000))
			{
				// got answer: 8 already exists, 6 created
				if (mre.lastCmd != null && (mre.lastCmd.InterprocessCommandGet() == 8 || mre.lastCmd.InterprocessCommandGet() == 6))
				{
					created.V = (mre.lastCmd.InterprocessCommandGet() == 8);

					return mre.ID;
				}
				else
				{
					// answer fail
					_mreName.remove(name);
					return 0;
				}
			}
			else
			{
				// didn't got answer
				_mreName.remove(name);
				return 0;
			}
		}
	}

	/**
	 * Releases the mutex handle to let other process take it and use it
	 *
	 * @param id						Mutex handle
	 *
	 * @return							If the operation succeded executes
	 */
	static boolean MutexRelease(int id)
	{
		if (_cli == null)
			return false;
		if (_mreId.containsKey(id))
		{
			// found
			_cli.SendMutexCommand(_processName, "", id, -1, (short) 5, new byte[]{ });

			return true;
		}
		else
		{
			// didn't found
			return false;
		}
	}

	/**
	 * Waits until the mutex is obtained
	 *
	 * @param id						Mutex handle
	 * @param timeout					Maximun time to wait for the mutex,
	 * 									sent to the server
	 *
	 * @return							If the mutex was obtained
	 */
	static boolean WaitForSingleObject(int id, int timeout)
	{
		if (_cli == null || !_cli.DataSourceGet().ProtocolComChannelIsOpen())
			return false; // unavailable

		if (_mreId.containsKey(id))
		{
			// found
			MreIpc mre = _mreId.get(id);
			mre.Mre.Reset();

			// The caller's timeout is applied by the server. The local wait below only bounds the
			// wait for its answer.
			_cli.SendMutexCommand(_processName, "", id, timeout, (short) 2, new byte[]{ });

			// 134217727 is 2^27 − 1.
			if (mre.Mre.WaitToAcquire(134217727))
			{
				// 4: signal obtained
				if (mre.lastCmd.InterprocessCommandGet() == 4)
				{
					return true;
				}
				else
				{
					// answer fail
					return false;
				}
			}
			else
			{
				// didn't got answer
				return false;
			}
		}
		else
		{
			// didn't found
			return false;
		}
	}

	/**
	 * Waits for the first object of the list to be signaled
	 *
	 * @param objects					Object handles, only the first one is used
	 * @param msTimeout					Not used here
	 *
	 * @return							0 if signaled, WAIT_TIMEOUT if not, -1 on error
	 */
	static int WaitForMultipleObjects(int[] objects, int msTimeout)
	{
		if (_cli == null || !_cli.DataSourceGet().ProtocolComChannelIsOpen())
			return -1; // unavailable

		// Only objects[0] is used, so the array must not be empty. No request is sent: this
		// returns when the next command for that handle arrives.
		if (_mreId.containsKey(objects[0]))
		{
			// found
			MreIpc mre = _mreId.get(objects[0]);
			mre.Mre.Reset();

			if (mre.Mre.WaitToAcquire(Integer.MAX_VALUE))
			{
				return 0;
			}
			else
			{
				// 0x00000102 is 258.
				return 0x00000102; // WAIT_TIMEOUT
			}
		}
		else
		{
			// didn't found
			return INVALID_HANDLE_VALUE; // error
		}
	}

	/**
	 * Creates a new event. The event object must be closed with
	 * CloseHandle when it is no longer needed.
	 *
	 * @param manualResetEvent			Not used here
	 * @param initialState				Not used here
	 * @param name						Event name, if its null nothing is
	 * 									created and zero is returned
	 * @param created					Returns true if the event already exists
	 * 									otherwise false
	 *
	 * @return							Returns a valid handler if executes
	 * 									otherwise zero
	 */
	static int EventCreate(boolean manualResetEvent, boolean initialState, String name, RefBoolean created)
	{
		created.V = false;

		// A null name returns 0 without contacting the server.
		if (_cli == null || !_cli.DataSourceGet().ProtocolComChannelIsOpen() || name == null)
			return 0; // unavailable

		if (_mreName.containsKey(name))
		{
			// found
			MreIpc found = _mreName.get(name);
			if (found.ID == 0)
				return 0; // creation still pending
			created.V = true;
			return found.ID;
		}
		else
		{
			// didn't found
			MreIpc mre = _instance.CreateMreIPC(IPCTypeEnum.Event, name);
			_mreName.put(name, mre);

			mre.Mre.Reset();

			_cli.SendEventCommand(_processName, name, 0, -1, (short) 1, new byte[]{ });

			// Without a reply within 1000, the name is removed so a later call can retry.
			if (mre.Mre.WaitToAcquire(1000))
			{
				// got answer: 8 already exists, 6 created
				if (mre.lastCmd != null && mre.lastCmd.InterprocessCommandGet() == 8 || mre.lastCmd.InterprocessCommandGet() == 6)
				{
					created.V = (mre.lastCmd.InterprocessCommandGet() == 8);

					return mre.ID;
				}
				else
				{
					// answer fail
					_mreName.remove(name);
					return 0;
				}
			}
			else
			{
				// didn't got answer
				_mreName.remove(name);
				return 0;
			}
		}
	}

	/**
	 * Opening an existing event is not supported
	 *
	 * @param desiredAccess				Not used here
	 * @param name						Not used here
	 *
	 * @return							Always zero
	 */
	static int EventOpen(int desiredAccess, String name)
	{
		return 0;
	}

	/**
	 * Opening an existing event is not supported
	 *
	 * @param name						Not used here
	 *
	 * @return							Always zero
	 */
	static int EventOpen(String name)
	{
		return 0;
	}

	/**
	 * Resets the event objects to a free state of the last signal
	 *
	 * @param id						Event handle
	 *
	 * @return							If it succeded executes
	 */
	static boolean EventReset(int id)
	{
		if (_cli == null || !_cli.DataSourceGet().ProtocolComChannelIsOpen())
			return false; // unavailable

		if (_mreId.containsKey(id))
		{
			// found
			_cli.SendEventCommand(_processName, "", id, -1, (short) 4, new byte[]{ });

			return true;
		}
		else
		{
			// didn't found
			return false;
		}
	}

	/**
	 * Sets the event objects to a signal state
	 *
	 * @param id						Event handle
	 *
	 * @return							If it succeded executes
	 */
	static boolean EventSet(int id)
	{
		if (_cli == null || !_cli.DataSourceGet().ProtocolComChannelIsOpen())
			return false; // unavailable

		if (_mreId.containsKey(id))
		{
			// found
			_cli.SendEventCommand(_processName, "", id, -1, (short) 3, new byte[]{ });

			return true;
		}
		else
		{
			// didn't found
			return false;
		}
	}

	/**
	 * Pulse the event objects to a signal state and after an automatic
	 * reset state
	 *
	 * @param id						Event handle
	 *
	 * @return							If it succeded executes
	 */
	static boolean EventPulse(int id)
	{
		if (_cli == null || !_cli.DataSourceGet().ProtocolComChannelIsOpen())
			return false; // unavailable

		if (_mreId.containsKey(id))
		{
			// found
			_cli.SendEventCommand(_processName, "", id, -1, (short) 2, new byte[]{ });

			return true;
		}
		else
		{
			// didn't found
			return false;
		}
	}

	/**
	 * Close any previous opened or created handle object
	 *
	 * @param id						Object handle
	 *
	 * @return							If the object was opened and closed
	 */
	static boolean CloseHandle(int id)
	{
		try
		{
			// if found release from the pool
			MreIpc mre = _mreId.get(id);

			if (mre != null)
				_mreId.remove(id);

			try {
				_mreName.remove(mre.Name);
			} catch (Exception e) { }

			if (_cli != null && _cli.DataSourceGet().ProtocolComChannelIsOpen())
			{
				switch (mre.IpcType)
				{
					case Mutex:
						_cli.SendMutexCommand(_processName, mre.Name, mre.ID, -1, (short) 9, new byte[]{ });
						break;
					case Event:
						_cli.SendEventCommand(_processName, mre.Name, mre.ID, -1, (short) 9, new byte[]{ });
						break;
					case MeMap:
						_cli.SendMemoryMapCommand(_processName, mre.Name, mre.ID, -1, (short) 10, 0, new byte[]{ });
						break;
					default:
						break;
				}
			}

			// regardless the state lets release the wait of the sync object and then returns true
			mre.Mre.Release();

			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
}
