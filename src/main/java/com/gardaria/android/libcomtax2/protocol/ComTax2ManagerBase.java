/*
 * Base for managers of one device: it listens on a protocol manager and keeps only messages whose
 * source equals getManagedDestination. Messages whose names appear in _knownTypes are rebuilt as
 * typed subclasses by reflection, deserialized, and handed to callers waiting for that name before
 * going to onFireEvent. Outgoing messages get a freshly serialized body and go to
 * _outgoingMessageSender, which is the protocol manager by default but can be replaced. For
 * request and response, sendComTax2MessageAndWaitAnswer registers a wait handle under the answer
 * name before sending. A reply completes every handle for that name, and a timeout removes only
 * its own handle.
 */
package com.gardaria.android.libcomtax2.protocol;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.serialization.ComTax2Serializer;
import com.gardaria.android.libcomtax2.serialization.SerializationException;
import com.gardaria.android.libutility.concurrent.ManualResetEvent;
import com.gardaria.android.libutility.logging.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ComTax2ManagerBase implements NewComTax2MessageListener, AutoCloseable {
	protected final static String CLASS_TAG = "ComTax2ManagerBase";

	protected String TAG;
	protected ComTax2MessageSender _outgoingMessageSender;
	protected IComTax2ProtocolManager _ct2m;
	private ComTax2Serializer _serializer;
	/**
	 * Maps message names to classes that need a constructor taking a ComTax2Message; without one,
	 * reflection fails and the message is logged and dropped.
	 */
	protected HashMap<String, Class> _knownTypes;
	/**
	 * Answer name to the callers waiting for it; it is shared by sending threads and the receive
	 * thread, so every access locks the map.
	 */
	private final HashMap<String, List<Ct2ResponseWaitHandle>> _waitHandles = new HashMap<>();

	protected abstract DestinationDevices getManagedDestination();
	protected abstract boolean shouldFireEvent(ComTax2Message m);
	protected abstract void onFireEvent(ComTax2Message m);

	public IComTax2ProtocolManager getComTax2ProtocolManager(){
		return _ct2m;
	}

	public ComTax2ManagerBase(IComTax2ProtocolManager ctm, String tag) {
		// With a null manager no listener is registered, and sends throw IllegalStateException
		// until setComTax2MessageSender supplies a sender.
		if(ctm != null) {
			ctm.registerOnNewMessageListener(this);
			_outgoingMessageSender = ctm;
			_ct2m = ctm;
		}
		TAG = tag == null ? CLASS_TAG : tag;
		_knownTypes = new HashMap<>();
		_serializer = new ComTax2Serializer();
	}
	
	public ComTax2ManagerBase(IComTax2ProtocolManager ctm) {
		this(ctm, null);
	}

	public void setComTax2MessageSender(ComTax2MessageSender outgoingMessageSender){
		_outgoingMessageSender = outgoingMessageSender;
	}
	
	public void decodeMessage(ComTax2Message m) {
		// only handle messages coming from the managed device
		if(m.getSource() != getManagedDestination())
			return;

		fireSpecificEvent(m);
	}

	@Override
	public void onNewMessage(ComTax2Message m) {
		if(Log.isDebugLogEnabled())
			android.util.Log.d(TAG, "CT2 RX: " + m.toString());

		decodeMessage(m);
	}
	
	private void fireSpecificEvent(ComTax2Message m) {		
		// Unknown names skip construction and deserialization but still complete any waiters,
		// using the raw message.
		if(_knownTypes.containsKey(m.getMessageName())) {
			ComTax2Message sm = null;

			try {
				if(Log.isDebugLogEnabled())
					android.util.Log.v(TAG, String.format("Decoding known %s message %s body length %d",
						m.getSource().toString(), m.getMessageName(), m.getBody().length));
			
				// The raw message goes to the subclass constructor; its body stays unparsed until
				// deserialize runs below.
				sm = (ComTax2Message) _knownTypes.get(m.getMessageName()).getDeclaredConstructor(ComTax2Message.class).newInstance(m);

				boolean isAwaited;
				synchronized (_waitHandles) {
					isAwaited = _waitHandles.containsKey(m.getMessageName());
				}
				// Deserialization happens only if a caller waits for this name or the subclass
				// wants the event, so an unwanted message costs only its construction.
				if(!isAwaited && !(shouldFireEvent(sm)))
					return;
				_serializer.deserialize(sm);
				// Waiters are woken before onFireEvent, so a blocked sender may resume while the
				// subclass is still handling the event.
				onMessageReceived(sm);
				onFireEvent(sm);

			} catch (InvocationTargetException |
					InstantiationException |
					IllegalAccessException |
					NoSuchMethodException |
					SerializationException e) {

				// A failed decode also never reaches waiters, which then time out with a null
				// response.
				android.util.Log.e(TAG, "Exception occurred in fireSpecificEvent", e);
			}
		}
		else {
			onMessageReceived(m);
		}
	}

	@SuppressWarnings("unused")
	public void sendComTax2Message(ComTax2Message m) {
		onSendComTax2Message(m);
	}
	
	@SuppressWarnings("unused")
	public MessageTransmissionResult sendComTax2MessageSync(ComTax2Message m, int timeoutInMs) {
		return onSendComTax2MessageAndWaitResult(m, timeoutInMs);
	}	

	protected void onSendComTax2Message(ComTax2Message m) {
		// The body is overwritten on every send with the serialization of the message's current
		// fields.
		m.setBody(_serializer.serialize(m));
		if(_outgoingMessageSender != null) {
			_outgoingMessageSender.sendComTax2Message(m);
		} else {
			throw new IllegalStateException("Could not Send ComTax2 Message: OutgoingMessageSender is NULL");
		}
	}

	protected MessageTransmissionResult onSendComTax2MessageAndWaitResult(ComTax2Message m, int timeoutInMs) {
		m.setBody(_serializer.serialize(m));
		if(_outgoingMessageSender != null) {
			return _outgoingMessageSender.sendComTax2MessageAndWaitResult(m, timeoutInMs);
		} else {
			throw new IllegalStateException("Could not Send ComTax2 Message: OutgoingMessageSender is NULL");
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends ComTax2Message> T sendComTax2MessageAndWaitAnswer(ComTax2Message m, String answerMsgName, int timeoutInMs) {
		// Registered before sending so that a fast reply on the receive thread finds the handle.
		Ct2ResponseWaitHandle<ComTax2Message> wh = registerWaitHandle(answerMsgName);
		try {
			onSendComTax2Message(m);
		} catch (RuntimeException e) {
			// If the send throws, for example because there is no sender, the handle is removed so
			// no stale entry stays under the name.
			removeWaitHandle(answerMsgName, wh);
			throw e;
		}
		// The cast is unchecked: the result is null on timeout, and a reply of another class fails
		// only where the caller assigns it.
		return (T) awaitResponse(wh, answerMsgName, timeoutInMs);
	}
	
	private void onMessageReceived(ComTax2Message m) {
		String messageTypeName = m.getMessageName();
		synchronized (_waitHandles) {
			if(_waitHandles.containsKey(messageTypeName)) {
				List<Ct2ResponseWaitHandle> hl = _waitHandles.get(m.getMessageName());
				// All waiters for the name get the same instance and the entry is removed, so one
				// reply serves every concurrent caller.
				for(Ct2ResponseWaitHandle h: hl) {
					h.response = m;
					h.waitHandle.set();
				}
				_waitHandles.remove(messageTypeName);
			}
		}
	}

	private <T extends ComTax2Message> Ct2ResponseWaitHandle<T> registerWaitHandle(String messageTypeName) {
		Ct2ResponseWaitHandle<T> wh = new Ct2ResponseWaitHandle<>();
		synchronized(_waitHandles) {
			if(!(_waitHandles.containsKey(messageTypeName)))
				_waitHandles.put(messageTypeName, new ArrayList<>());
			_waitHandles.get(messageTypeName).add(wh);
		}
		return wh;
	}

	private <T extends ComTax2Message> T awaitResponse(Ct2ResponseWaitHandle<T> wh, String messageTypeName, int timeoutInMs) {
		try {
			if (wh.waitHandle.waitOne(timeoutInMs)) {
				return wh.response;
			}
		} catch (InterruptedException e) {
			android.util.Log.e(TAG, "Exception during waitForResponse", e);
		}
		// Reached on timeout or interrupt; a reply that arrives just after the wait may still have
		// set response, which is then returned.
		removeWaitHandle(messageTypeName, wh);
		return wh.response;
	}

	private void removeWaitHandle(String messageTypeName, Ct2ResponseWaitHandle wh) {
		synchronized(_waitHandles) {
			List<Ct2ResponseWaitHandle> hl = _waitHandles.get(messageTypeName);
			if(hl != null) {
				hl.remove(wh);
				// Empty lists are removed so that the containsKey check in fireSpecificEvent is
				// false when nobody waits, letting shouldFireEvent filter.
				if(hl.isEmpty())
					_waitHandles.remove(messageTypeName);
			}
		}
	}

	@Override
	public void close() {
		if(_ct2m != null)
			_ct2m.unregisterOnNewMessageListener(this);
		if(_outgoingMessageSender != null && _outgoingMessageSender != _ct2m) {
			// Also unregisters from the current sender when it is another protocol manager.
			if(_outgoingMessageSender instanceof IComTax2ProtocolManager) {
				((IComTax2ProtocolManager)_outgoingMessageSender)
					.unregisterOnNewMessageListener(this);
			}
		}
	}
	
	/**
	 * One per waiting call; response stays null until a matching reply sets it and signals
	 * waitHandle.
	 */
	private class Ct2ResponseWaitHandle<T extends ComTax2Message> {
		public ManualResetEvent waitHandle = new ManualResetEvent(false);
		public T response = null;
	}
}
