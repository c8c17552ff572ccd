/*
 * Adds cross-process locking and change notification on top of the shared buffer. Init must run
 * before any read or write: it builds a named mutex and, for writers or listeners, a named event,
 * both named after the map. WriteData serializes the mapped object into the buffer, copies it
 * under the mutex and pulses the event. In a listening process the event calls EventListener,
 * which can read the buffer back into the object before telling the registered listeners.
 * _dataLock keeps each serialize-and-copy or copy-and-update together within one process.
 */
package com.gardaria.protocols.ComTax5.IPC2;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

abstract class FileMappedObjectInterprocess<T extends IMapFileSerializableObject> extends FileMappedObject
{
	protected abstract boolean CanWrite();
	protected abstract boolean CanListen();
	protected abstract boolean AutoReadOnEvent();

	protected T _mappedObject;
	
	public interface IFileMappingDataUpdatedListener
	{
		void OnFileMappingChanged(boolean dataUpdated);
	}

	/**
	 * Copy-on-write, so listeners can be added or removed while a notification is being
	 * dispatched.
	 */
	private List<IFileMappingDataUpdatedListener> _fmChangedList = new CopyOnWriteArrayList<>();

	private final Object _dataLock = new Object();

	public void EventSignaledListenerAdd(IFileMappingDataUpdatedListener oel)
	{
		_fmChangedList.add(oel);
	}

	public void EventSignaledListenerRemove(IFileMappingDataUpdatedListener oel)
	{
		_fmChangedList.remove(oel);
	}

	protected FileMappedObjectInterprocess() throws Exception
	{
		super();	
	}

	public T MappedObjectGet() { return _mappedObject; }

	protected void Init(T mappedObject)
	{
		_mappedObject = mappedObject;
		_nm  = new NamedMutex(MapNameGet() + "_MUTEX");
		if (CanWrite() || CanListen())
		{
			_ne = new NamedEvent(MapNameGet() + "_EVENT", CanListen());
			_evList = new EventListener();
		}
		if (CanListen())
		{
			_ne.EventSignaledListenerAdd(_evList);
		}
		if (AutoReadOnEvent())
		{
			try {
				ReadData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private NamedMutex _nm;
	private NamedEvent _ne;
	protected EventListener _evList;

	@Override
	protected boolean WriteRawData()
	{
		return WriteRawData(Integer.MAX_VALUE);
	}

	private boolean WriteRawData(int timeoutMs)
	{
		if (_nm.Wait(timeoutMs))
		{
			boolean res = super.WriteRawData();
			_nm.ReleaseOwnership();
			if (_ne != null)
				_ne.Pulse();
			return res;
		}
		return false;
	}

	public boolean WriteData()
	{
		if (CanWrite() == false)
			return false;
		synchronized (_dataLock)
		{
			// The buffer is zeroed first so bytes past what Serialize writes don't keep earlier
			// content, and a failed Serialize skips the write entirely.
			ResetData();
			return MappedObjectGet().Serialize(RawDataGet()) && WriteRawData();
		}
	}

	public boolean ReadData()
	{
		synchronized (_dataLock)
		{
			return ReadRawData() && MappedObjectGet().Update(RawDataGet());
		}
	}

	@Override
	protected boolean ReadRawData()
	{
		return ReadRawData(Integer.MAX_VALUE);
	}

	private boolean ReadRawData(int timeoutMs)
	{
		if (_nm.Wait(timeoutMs))
		{
			boolean res = super.ReadRawData();
			_nm.ReleaseOwnership();
			return res;
		}
		return false;
	}

	class EventListener implements NamedEvent.INamedEventSignaledListener
	{
		@Override
		public void OnEventSignaled(NamedEvent sender) 
		{
			// Stays false when auto-read is off or the read fails, and that value is what every
			// listener receives.
			boolean result = false;
			if (AutoReadOnEvent())
			{
				result = ReadData();
			}
			for(IFileMappingDataUpdatedListener oel : _fmChangedList)
			{
				try {
					oel.OnFileMappingChanged(result);
				}
				catch (Exception e) {
					Log.e("FAIL MAPPING CHANGED", "Error handling OnFileMappingCanged " + MapNameGet());
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void Dispose() 
	{
		super.Dispose();
		_nm.Dispose();
		if (_ne != null)
			_ne.Dispose();
	}
}
