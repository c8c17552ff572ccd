/*
 * Carries the IPC2 command set over a ComTax5 connection, so that a login handshake and mutex,
 * event and memory-map operations can be exchanged with another process. Outgoing commands are
 * built as typed bodies. Login messages are sent through the base SendMessage, and the other
 * commands through a single daemon worker thread with a bounded wait. Incoming messages reach
 * OnCt5MessageReceived, which rewraps them in the matching body type and passes them to every
 * IIPC2ServiceListener. Each time the data source reports a connection, a login with the
 * configured process name is sent.
 */
package com.gardaria.protocols.ComTax5.IPC2;

import com.gardaria.protocols.ComTax5.ComTax5Body;
import com.gardaria.protocols.ComTax5.ComTax5Header;
import com.gardaria.protocols.ComTax5.ComTax5Manager;
import com.gardaria.protocols.ComTax5.ComTax5Message;
import com.gardaria.protocols.ComTax5.ComTax5MessageBase;
import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.ConnectionManager;
import com.gardaria.protocols.Utils.RefType;
import com.gardaria.protocols.Utils.WaitSemaphore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class IPC2Manager extends ComTax5Manager implements IProtocolConnectionStatusHandler
{
	/**
	 * Each callback gets what SenderGet returns and a message rewrapped with the typed body, so
	 * accessors such as ProcessNameGet read the received parameters.
	 */
	public interface IIPC2ServiceListener
	{
		void OnLoginReceived						(Object sender, ComTax5Message<ComTax5Body_Login> msg);
		void OnLoginAnswerReceived					(Object sender, ComTax5Message<ComTax5Body_LoginAnswer> msg);
		void OnMutexCommandReceived					(Object sender, ComTax5Message<ComTax5Body_MutexCommand> msg);
		void OnEventCommandReceived					(Object sender, ComTax5Message<ComTax5Body_EventCommand> msg);
		void OnMemoryMapCommandReceived				(Object sender, ComTax5Message<ComTax5Body_MemoryMapCommand> msg);
	}

	/**
	 * These are the header command codes that OnCt5MessageReceived and CommandToString switch on;
	 * code 2 has no constant.
	 */
	public static final short ProtocolVersion 				= 0;
	public static final short IPC2Cmd_NotAvailable			= 0;
	public static final short IPC2Cmd_Ack					= 1;
	public static final short IPC2Cmd_Login					= 3;
	public static final short IPC2Cmd_LoginAnswer			= 4;
	public static final short IPC2Cmd_MutexCommand			= 5;
	public static final short IPC2Cmd_EventCommand			= 6;
	public static final short IPC2Cmd_MemoryMapCommand		= 7;

	public class ComTax5Body_Login extends ComTax5Body
	{
		/**
		 * The empty constructor is for incoming messages, whose array and parameters come from the
		 * received message.
		 */
		ComTax5Body_Login()
		{
		}

		ComTax5Body_Login(String processName)
		{
			// The size grows with the name's char count: for processName "abc" it is 26 + 3 = 29
			// bytes, split into 9 parameters with the name at index 7.
			_array = new byte[26 + processName.length()];
			_params = ComTax5Header.CreateParameterList(9, _array);
			InitParameter(7).Write_String(processName);
		}

		public String ProcessNameGet() { return _params[7].Read_String(""); }

		@Override
		public short CommandGet() { return IPC2Cmd_Login; }
	}

	public class ComTax5Body_LoginAnswer extends ComTax5Body
	{
		ComTax5Body_LoginAnswer()
		{
		}

		ComTax5Body_LoginAnswer(boolean allowed)
		{
			// A fixed 25-byte body, since the only field is the boolean at index 7.
			_array = new byte[25];
			_params = ComTax5Header.CreateParameterList(9, _array);
			InitParameter(7).Write_Bool(allowed);
		}

		public boolean AllowedGet() { return _params[7].Read_Bool(false); }

		@Override
		public short CommandGet() { return IPC2Cmd_LoginAnswer; }
	}

	/**
	 * Shared layout for mutex and event commands: indices 7 to 12 hold the process name, object
	 * name, handler, timeout, sub-command and a data blob; memory-map commands reuse indices 7 to
	 * 11 and move the data to 13.
	 */
	public abstract class ComTax5Body_InterprocessCommand extends ComTax5Body
	{
		ComTax5Body_InterprocessCommand()
		{
		}

		protected void Init(String processName, String name, int handler, int timeout, short command, byte[] data)
		{
			// A null payload becomes empty so the length sum below can use data.length.
			if (data == null)
				data = new byte[0];
			// Example: processName "p1", name "m" and no data give 45 + 2 + 1 + 0 = 48 bytes
			// across 14 parameters.
			_array = new byte[45 + processName.length() + name.length() + data.length];
			_params = ComTax5Header.CreateParameterList(14, _array);
			InitParameter(7).Write_String(processName);
			InitParameter(8).Write_String(name);
			InitParameter(9).Write_Int(handler);
			InitParameter(10).Write_UInt(timeout);
			InitParameter(11).Write_UShort(command);
			InitParameter(12).Write_Array(data);
		}

		public String			ProcessNameGet()								{ return _params[7].Read_String(""); }
		public String			NameGet()										{ return _params[8].Read_String(""); }
		public int				HandlerGet()									{ return _params[9].Read_Int(0); }
		public int				TimeoutGet()									{ return _params[10].Read_Int(0); }
		public short			InterprocessCommandGet() 						{ return _params[11].Read_Short((short)0); }
		public byte[]			DataGet()										{ return _params[12].Read_Array(null); }
	}

	public class ComTax5Body_MutexCommand extends ComTax5Body_InterprocessCommand
	{
		/**
		 * Sub-command codes carried in parameter 11; this class only transports them and never
		 * inspects their value.
		 */
		public static final short MutexCommand_NoOp							= 0;
		public static final short MutexCommand_Create						= 1;
		public static final short MutexCommand_Wait							= 2;
		public static final short MutexCommand_WaitTimeOut					= 3;
		public static final short MutexCommand_OwnershipGiven				= 4;
		public static final short MutexCommand_ReleaseOwnership				= 5;
		public static final short MutexCommand_CreationResultOk				= 6;
		public static final short MutexCommand_CreationResultFail			= 7;
		public static final short MutexCommand_CreationResultAlreadyExists	= 8;
		public static final short MutexCommand_Destroy						= 9;

		ComTax5Body_MutexCommand()
		{
		}

		public ComTax5Body_MutexCommand(String processName, String name, int handler, int timeout, short command, byte[] data)
		{
			Init(processName, name, handler, timeout, command, data);
		}

		@Override
		public short CommandGet() { return IPC2Cmd_MutexCommand; }
	}

	public class ComTax5Body_EventCommand extends ComTax5Body_InterprocessCommand
	{
		/**
		 * Like the mutex codes, these are only carried in parameter 11 and read back with
		 * InterprocessCommandGet.
		 */
		public static final short EventCommand_NoOp								= 0;
		public static final short EventCommand_Create							= 1;
		public static final short EventCommand_Pulse							= 2;
		public static final short EventCommand_Set								= 3;
		public static final short EventCommand_Reset							= 4;
		public static final short EventCommand_Fired							= 5;
		public static final short EventCommand_CreationResultOk					= 6;
		public static final short EventCommand_CreationResultFail				= 7;
		public static final short EventCommand_CreationResultAlreadyExists		= 8;
		public static final short EventCommand_Destroy							= 9;

		ComTax5Body_EventCommand()
		{
		}

		public ComTax5Body_EventCommand(String processName, String name, int handler, int timeout, short command, byte[] data)
		{
			Init(processName, name, handler, timeout, command, data);
		}

		@Override
		public short CommandGet() { return IPC2Cmd_EventCommand; }
	}

	public class ComTax5Body_MemoryMapCommand extends ComTax5Body_InterprocessCommand
	{
		/**
		 * The numbering differs from the other two sets: Read is 5 and codes 3 and 4 have no
		 * constant, so values are not interchangeable across command types.
		 */
		public static final short MemoryMapCommand_NoOp								= 0;
		public static final short MemoryMapCommand_Create							= 1;
		public static final short MemoryMapCommand_Write							= 2;
		public static final short MemoryMapCommand_Read								= 5;
		public static final short MemoryMapCommand_ReadResult						= 6;
		public static final short MemoryMapCommand_CreationResultOk					= 7;
		public static final short MemoryMapCommand_CreationResultFail				= 8;
		public static final short MemoryMapCommand_CreationResultAlreadyExists		= 9;
		public static final short MemoryMapCommand_Destroy							= 10;

		ComTax5Body_MemoryMapCommand()
		{
		}

		public ComTax5Body_MemoryMapCommand(String processName, String name, int handler, int timeout, short command, int mapSize, byte[] data)
		{
			if (data == null)
				data = new byte[0];
			// Five bytes more than the generic layout and 15 parameters, to fit the map size at
			// index 12 ahead of the data at 13; for example "p1", "m" and 10 data bytes give 50 +
			// 2 + 1 + 10 = 63.
			_array = new byte[50 + processName.length() + name.length() + data.length];
			_params = ComTax5Header.CreateParameterList(15, _array);
			InitParameter(7).Write_String(processName);
			InitParameter(8).Write_String(name);
			InitParameter(9).Write_Int(handler);
			InitParameter(10).Write_UInt(timeout);
			InitParameter(11).Write_UShort(command);
			InitParameter(12).Write_Int(mapSize);
			InitParameter(13).Write_Array(data);
		}

		public int	MapSizeGet()													{ return _params[12].Read_Int(0); }

		/**
		 * Overridden because index 12 holds the map size here, and the inherited getter would read
		 * that parameter instead of the data.
		 */
		@Override
		public byte[] DataGet()														{ return _params[13].Read_Array(null); }

		@Override
		public short CommandGet() { return IPC2Cmd_MemoryMapCommand; }
	}

	private boolean _mngEn			= false;
	private boolean _connected		= false;
	private String _processName		= "";
	
	/**
	 * OnCt5MessageReceived walks this list in registration order.
	 */
	protected List<IIPC2ServiceListener> _ipcList = new ArrayList<>();

	public IPC2Manager(ILoggerHandler logger, IProtocolData dataSource, String processName)
	{
		_processName = processName;
		Init(3000, 327679, logger, dataSource);
		// Subscribing after Init means a connect notification never reaches a manager that is only
		// partly set up; _cm is assigned afterwards, but OnConnectionStatusChanged does not use
		// it.
		dataSource.ConnectionStatusChangedListenerAdd(this);
		_cm = new ConnectionManager(dataSource);
	}

	public SendDataResult SendLogin(String processName)
	{
		// Login goes through the base SendMessage on the caller's thread rather than through the
		// worker used for interprocess commands.
		ComTax5Message<ComTax5Body_Login> lm = new ComTax5Message<ComTax5Body_Login>(new ComTax5Body_Login(processName), _ct5p.NewMsgId(), false);
		return SendMessage(lm);
	}

	public SendDataResult SendLoginAnswer(boolean allowed)
	{
		ComTax5Message<ComTax5Body_LoginAnswer> lm = new ComTax5Message<ComTax5Body_LoginAnswer>(new ComTax5Body_LoginAnswer(allowed), _ct5p.NewMsgId(), false);
		return SendMessage(lm);
	}

	public SendDataResult SendMutexCommand(String processName, String name, int handler, int timeout, short command, byte[] data)
	{
		// This is the only message in this class built with true as the third constructor
		// argument.
		ComTax5Message<ComTax5Body_MutexCommand> mtxMsg = new ComTax5Message<ComTax5Body_MutexCommand>(new ComTax5Body_MutexCommand(processName, name, handler, timeout, command, data), _ct5p.NewMsgId(), true);
		return SendMessageOnSeparateThread(mtxMsg);
	}

	public SendDataResult SendEventCommand(String processName, String name, int handler, int timeout, short command, byte[] data)
	{
		ComTax5Message<ComTax5Body_EventCommand> evntMsg = new ComTax5Message<ComTax5Body_EventCommand>(new ComTax5Body_EventCommand(processName, name, handler, timeout, command, data), _ct5p.NewMsgId(), false);
		return SendMessageOnSeparateThread(evntMsg);
	}

	public SendDataResult SendMemoryMapCommand(String processName, String name, int handler, int timeout, short command, int mapSize, byte[] data)
	{
		ComTax5Message<ComTax5Body_MemoryMapCommand> mapMsg = new ComTax5Message<ComTax5Body_MemoryMapCommand>(new ComTax5Body_MemoryMapCommand(processName, name, handler, timeout, command, mapSize, data), _ct5p.NewMsgId(), false);
		return SendMessageOnSeparateThread(mapMsg);
	}

	public void IIPCServiceListenerListenerAdd(IIPC2ServiceListener il)
	{
		_ipcList.add(il);
	}

	public void IIPCServiceListenerListenerRemove(IIPC2ServiceListener il)
	{
		_ipcList.remove(il);
	}

	/**
	 * A single daemon thread, so sends run in submission order and the thread does not keep the
	 * process alive at exit.
	 */
	private ExecutorService _thPoolSender = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}
	});
	private WaitSemaphore _mreSender = new WaitSemaphore();
	private Object _lckSender = new Object();

	/**
	 * Blocks the caller until the worker releases the semaphore or the wait (argument 1000) ends.
	 * It then raises the message and returns whatever result the worker has stored by then, which
	 * is MESSAGE_FAILED if it has not finished.
	 */
	public SendDataResult SendMessageOnSeparateThread(ComTax5MessageBase message)
	{
		// The default result, so a send that never reports still yields a failure.
		RefType<SendDataResult> sr = new RefType<>(SendDataResult.MESSAGE_FAILED);
		// The lock lets only one caller at a time queue a send and wait, so each send is paired
		// with its own semaphore.
		synchronized (_lckSender) {
			// A fresh semaphore, reset before queuing, so only this send's Release ends the wait.
			_mreSender = new WaitSemaphore();
			_mreSender.Reset();
			_thPoolSender.execute(new DataSend(message.ArrayGet(), sr, _mreSender));
			_mreSender.WaitToAcquire(1000);
		}
		// Called outside the lock, so whatever Ct5MessageRaise does doesn't hold up the next
		// sender.
		Ct5MessageRaise(message, sr.V);
		return sr.V;
	}

	/**
	 * Worker task: it performs the blocking SendData on the data source, stores the result through
	 * the shared RefType and releases the semaphore the caller waits on.
	 */
	class DataSend implements Runnable
	{
		WaitSemaphore _mre;
		byte[] _data;
		RefType<SendDataResult> _res;
		
		DataSend(byte[] data, RefType<SendDataResult> res, WaitSemaphore mre)
		{
			_mre = mre;
			_data = data;
			_res = res;
		}

		@Override
		public void run() {
			_res.V = DataSourceGet().SendData(_data);
			// Release targets the semaphore captured when the task was queued, so after a timeout
			// it goes to an instance nobody waits on.
			_mre.Release();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected boolean OnCt5MessageReceived(ComTax5MessageBase msg) 
	{
		// Returns false for every known command, including NotAvailable and Ack, which are
		// accepted without being dispatched.
		short cmd = msg.Header_CommandGet();
		switch (cmd)
		{
		case IPC2Cmd_NotAvailable:
		case IPC2Cmd_Ack:
			break;

		case IPC2Cmd_Login:
			// Rewraps the received parameters and bytes with an empty typed body, so listeners
			// read the same data through Login accessors; one instance is shared by all listeners.
			ComTax5Message<ComTax5Body_Login> lm = new ComTax5Message<ComTax5Body_Login>(msg.ParametersGet(), msg.ArrayGet(), new ComTax5Body_Login());
			for(IIPC2ServiceListener il : _ipcList)
			{
				try
				{
					il.OnLoginReceived(SenderGet(), lm);
				}
				catch (Exception e) {
					// A listener that throws is logged at level 6, and the loop goes on to the
					// remaining listeners.
					Log(6, "Error handling OnLoginReceived + " + e.getMessage());
				}
			}
			break;

		case IPC2Cmd_LoginAnswer:
			ComTax5Message<ComTax5Body_LoginAnswer> lam = new ComTax5Message<ComTax5Body_LoginAnswer>(msg.ParametersGet(), msg.ArrayGet(), new ComTax5Body_LoginAnswer());
			for(IIPC2ServiceListener il : _ipcList)
			{
				try
				{
					il.OnLoginAnswerReceived(SenderGet(), lam);
				}
				catch (Exception e) {
					Log(6, "Error handling OnLoginAnswerReceived + " + e.getMessage());
				}
			}
			break;

		case IPC2Cmd_MutexCommand:
			ComTax5Message<ComTax5Body_MutexCommand> mcm = new ComTax5Message<ComTax5Body_MutexCommand>(msg.ParametersGet(), msg.ArrayGet(), new ComTax5Body_MutexCommand());
			for(IIPC2ServiceListener il : _ipcList)
			{
				try
				{
					il.OnMutexCommandReceived(SenderGet(), mcm);
				}
				catch (Exception e) {
					Log(6, "Error handling OnMutexCommandReceived + " + e.getMessage());
				}
			}
			break;

		case IPC2Cmd_EventCommand:
			ComTax5Message<ComTax5Body_EventCommand> ecm = new ComTax5Message<ComTax5Body_EventCommand>(msg.ParametersGet(), msg.ArrayGet(), new ComTax5Body_EventCommand());
			for(IIPC2ServiceListener il : _ipcList)
			{
				try
				{
					il.OnEventCommandReceived(SenderGet(), ecm);
				}
				catch (Exception e) {
					Log(6, "Error handling OnEventCommandReceived + " + e.getMessage());
				}
			}
			break;

		case IPC2Cmd_MemoryMapCommand:
			// Memory-map bodies use their own 15-parameter layout, so the typed wrapper decides
			// which index DataGet reads.
			ComTax5Message<ComTax5Body_MemoryMapCommand> mmcm = new ComTax5Message<ComTax5Body_MemoryMapCommand>(msg.ParametersGet(), msg.ArrayGet(), new ComTax5Body_MemoryMapCommand());
			for(IIPC2ServiceListener il : _ipcList)
			{
				try
				{
					il.OnMemoryMapCommandReceived(SenderGet(), mmcm);
				}
				catch (Exception e) {
					Log(6, "Error handling OnMemoryMapCommandReceived + " + e.getMessage());
				}
			}
			break;

		default:
			// Unknown commands are reported as unhandled
			return true;
		}
		return false;
	}

	/**
	 * Gives the name of a header command for logging; any code without a constant, such as 2,
	 * gives "Unknown".
	 */
	public static String CommandToString(short cmd)
	{
		switch (cmd)
		{
		case IPC2Cmd_NotAvailable: return "NotAvailable";
		case IPC2Cmd_Ack: return "Ack";
		case IPC2Cmd_Login: return "Login";
		case IPC2Cmd_LoginAnswer: return "LoginAnswer";
		case IPC2Cmd_MutexCommand: return "MutexCommand";
		case IPC2Cmd_EventCommand: return "EventCommand";
		case IPC2Cmd_MemoryMapCommand: return "MemoryMapCommand";
		}
		return "Unknown";
	}

	@Override
	public void OnConnectionStatusChanged(Object sender, boolean connected) 
	{
		// Each connect sends a fresh login with the process name from the constructor, and
		// disconnects send nothing.
		if (connected)
		{
			SendLogin(_processName);
		}
	}

	private ConnectionManager _cm;
	
	/**
	 * Both methods delegate to the ConnectionManager built on the same data source in the
	 * constructor.
	 */
	public void ConnManagerEnableSet(boolean enable)
	{
		_cm.EnableSet(enable);
	}

	public boolean ConnManagerEnableGet()
	{
		return _cm.EnableGet();
	}
}
