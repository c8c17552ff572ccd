package com.gardaria.protocols.ComTax5.IPC2;

import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.Utils.RefBoolean;
import com.gardaria.protocols.Utils.Utilities;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Named event shared between processes through the IPC server
 */
class NamedEvent implements IDisposable
{

	/**
	 * Listen loop. It ends when the wait fails, for example after CloseHandle has removed the
	 * handle.
	 */
	class EventListenThread implements Runnable
	{
		NamedEvent _src;

		EventListenThread(NamedEvent src)
		{
			this._src = src;
		}

		/**
		 * Waits for the event and notifies the listeners until disposed
		 */
		@Override
		public void run()
		{
			WaitForMultipleObjects2Result mor;

			while (true)
			{
				mor = WaitForMultipleObjects2(_src._hl);

				if (mor.Failed)
					break;

				if (mor.EventNumber == 1)
					break; // this is a disposed event

				// Listeners run on the pool, so a slow listener does not delay the next wait.
				if (_src._signaled.size() > 0)
					ThreadPoolExecutorGet().execute(new EventSignaled(_src));
			}
		}
	}

	class EventSignaled implements Runnable
	{
		NamedEvent _src;

		public EventSignaled(NamedEvent src)
		{
			this._src = src;
		}

		@Override
		public void run()
		{
			for (INamedEventSignaledListener l : _src._signaled)
			{
				// Each listener's exception is caught, so the remaining listeners are still
				// notified.
				try
				{
					l.OnEventSignaled(_src);
				}
				catch (Exception e)
				{
					android.util.Log.e("NAMED EVENT", "Error handling OnEventSignaled " + _src._name);
					e.printStackTrace();
				}
			}
		}
	}

	public interface INamedEventSignaledListener
	{
		void OnEventSignaled(NamedEvent neSrc);
	}

	/**
	 * Pool of threads used to notify the listeners
	 */
	private static ExecutorService _thPoolExec = Executors.newFixedThreadPool(10);

	/**
	 * Handle signaled on dispose to stop the listen thread
	 */
	private int _disposed;

	/**
	 * Handle list to wait for events one on the other
	 */
	private int[] _hl;

	/**
	 * Handle of the named event
	 */
	private int _handle;

	/**
	 * Event name, used to find this element between process
	 */
	private String _name;

	/**
	 * Collection of event signal listeners
	 */
	private List<NamedEvent.INamedEventSignaledListener> _signaled;

	/**
	 * flag used to know if the event already exists, use when create a new
	 * one to know if must reset it
	 */
	boolean _alreadyExists;

	/**
	 * Indicates if the object is listen to the event changes
	 */
	boolean _eventListen;

	/**
	 * Used to listen to the events
	 */
	private Thread _main;

	/**
	 * Creates or opens the named event, optionally listening to its signals
	 */
	public NamedEvent(String name, boolean eventListen)
	{
		_signaled = new CopyOnWriteArrayList<>();

		if (Utilities.StringIsNullOrEmpty(name))
			throw new IllegalArgumentException("Name can't be null or empty");

		_name = name;

		RefBoolean ready = new RefBoolean(false);

		// Handle 0 means the event could not be created. Pulse then returns false.
		_handle = IPC2Wrapper.EventCreate(true, false, name, ready);
		_alreadyExists = ready.V;

		// always add a dummy event, for internal disposing when needed
		_disposed = IPC2Wrapper.EventCreate(true, false, null, ready);

		_eventListen = eventListen;

		if (eventListen)
		{
			// The named handle goes first, because WaitForMultipleObjects only waits on the first
			// entry.
			_hl = new int[] { _handle, _disposed };
			_main =  new Thread(new EventListenThread(this));
			_main.setPriority(Thread.MAX_PRIORITY);
			_main.start();
		}
	}

	/**
	 * Recreates the pool if it is null. The field is initialised statically.
	 */
	static ExecutorService ThreadPoolExecutorGet()
	{
		if (_thPoolExec == null)
			_thPoolExec = Executors.newFixedThreadPool(10);

		return _thPoolExec;
	}

	// events
	public void EventSignaledListenerAdd(NamedEvent.INamedEventSignaledListener l)
	{
		_signaled.add(l);
	}

	public void EventSignaledListenerRemove(NamedEvent.INamedEventSignaledListener l)
	{
		_signaled.remove(l);
	}

	// methods

	/**
	 * Returns true if the event already exists, use when create a new
	 * one to know if must reset it
	 */
	public boolean AlreadyExists()
	{ return _alreadyExists; }

	/**
	 * Indicates if the object is listen to the event changes
	 */
	public boolean EventListen()
	{ return _eventListen; }

	/**
	 * Returns the handle associated with this event
	 */
	public int Handle()
	{ return _handle; }

	/**
	 * Event name, used to find this element between process
	 */
	public String Name()
	{ return _name; }

	/**
	 * Pulses the event
	 */
	public boolean Pulse()
	{ return IPC2Wrapper.EventPulse(_handle); }

	/**
	 * Dispose the internal objects for this object
	 */
	public void Dispose()
	{
		if (_eventListen)
		{
			IPC2Wrapper.EventSet(_disposed);

			try
			{
				// Waits at most 100 for the listen thread. Interrupt is only tried if this join is
				// interrupted.
				_main.join(100);
			} catch (InterruptedException e) {
				try
				{
					_main.interrupt();
				} catch (Exception e2) { e2.printStackTrace(); }
			}

			// CloseHandle on _handle below also releases a listen thread still blocked on it.
			IPC2Wrapper.CloseHandle(_disposed);
		}

		IPC2Wrapper.CloseHandle(_handle);
	}

	// static methods

	/**
	 * Wait for one event and let you know which one were signaled
	 *
	 * @param events					Events to wait
	 *
	 * @return							Structure that describes the event/events
	 * 									state or the timeout reached
	 */
	static WaitForMultipleObjects2Result WaitForMultipleObjects2(int[] events)
	{ return WaitForMultipleObjects2(events, -1); }

	/**
	 * Wait for one event and let you know which one were signaled
	 *
	 * @param events					Events to wait
	 * @param timeout					Timeout passed to the wait
	 * @return							Structure that describes the event/events
	 * 									state or the timeout reached
	 */
	static WaitForMultipleObjects2Result WaitForMultipleObjects2(int[] events, int timeout)
	{
		WaitForMultipleObjects2Result r = new WaitForMultipleObjects2Result();

		r.RawResult = IPC2Wrapper.WaitForMultipleObjects(events, timeout);

		// 0x00000102 is 258, the timeout value returned by IPC2Wrapper.WaitForMultipleObjects.
		if (r.RawResult == 0x00000102)
		{
			// is timeout
			r.TimeOut = true;
			return r;
		}
		else if (r.RawResult == -1)
		{
			// error waiting for event
			r.Failed = true;
			return r;
		}
		else
		{
			// Any other result is reported as the index of the signaled handle.
			r.EventNumber = r.RawResult;

			return r;
		}
	}
}
