/*
 * Carries a true/false state between processes as two named events, name plus "_T1" for true and
 * name plus "_F0" for false. Pulse(state) pulses only the matching event. When listening, one
 * EventListener is added to both events and passes each signal to this object's listeners, turning
 * its source into the state.
 */
package com.gardaria.protocols.ComTax5.IPC2;

import com.gardaria.protocols.IDisposable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class NamedEventBoolean implements IDisposable
{
	/**
	 * Contains the true signal
	 */
	private NamedEvent _neT;

	/**
	 * Contains the false signal
	 */
	private NamedEvent _neF;

	/**
	 * Event name, used to find this element between process
	 */
	private String _name;

	public interface INamedEventBooleanSignaledListener
	{
		void OnEventSignaled(NamedEventBoolean neSrc, boolean state);
	}

	/**
	 * Collection of event signal listeners
	 */
	private List<NamedEventBoolean.INamedEventBooleanSignaledListener> _signaled;

	/**
	 * Stays null when the object was built without listening.
	 */
	NamedEventBoolean.EventListener _evList;

	private class EventListener implements NamedEvent.INamedEventSignaledListener
	{

		NamedEventBoolean _neb;

		EventListener(NamedEventBoolean src)
		{
			_neb = src;
		}

		@Override
		public void OnEventSignaled(NamedEvent eSrc)
		{
			for (NamedEventBoolean.INamedEventBooleanSignaledListener l: _signaled)
			{
				try
				{
					// The state comes from comparing references, so a pulse on "x_T1" reports true
					// and one on "x_F0" reports false.
					l.OnEventSignaled(_neb, eSrc == _neb._neT);
				}
				catch (Exception e)
				{
					// A listener that throws is logged, and the loop goes on to the rest.
					android.util.Log.e("NAMED EVENT BOOLEAN", "Error handling OnEventSignaled " + _neb._name);
					e.printStackTrace();
				}
			}
		}
	}

	// ctor
	public NamedEventBoolean(String name, boolean listen)
	{
		_name = name;
		_signaled = new CopyOnWriteArrayList<>();

		// make two events for true and false
		_neT = new NamedEvent(name + "_T1", listen);
		_neF = new NamedEvent(name + "_F0", listen);

		if (listen)
		{
			// listen to events
			_evList = new NamedEventBoolean.EventListener(this);
			_neT.EventSignaledListenerAdd(_evList);
			_neF.EventSignaledListenerAdd(_evList);
		}
	}

	// events
	public void EventSignaledListenerAdd(NamedEventBoolean.INamedEventBooleanSignaledListener l)
	{ _signaled.add(l); }

	public void EventSignaledListenerRemove(NamedEventBoolean.INamedEventBooleanSignaledListener l)
	{ _signaled.remove(l); }

	public String Name()
	{ return _name; }

	/**
	 * Returns false when the channel is closed or the handle is unknown.
	 */
	public boolean Pulse(boolean state)
	{
		if (state)
		{
			return _neT.Pulse();
		}
		else
		{
			return _neF.Pulse();
		}
	}

	public void Dispose()
	{
		_neT.Dispose();
		_neF.Dispose();
	}
}
