/*
 * Connects the library's ComTax2Message model to the platform ComTax manager returned by
 * ComTaxManagerFactory. The constructor registers one ComTaxUserListener. Incoming platform
 * messages become ComTax2Message objects that are passed to every registered
 * NewComTax2MessageListener. Send-result callbacks first complete any pending synchronous send in
 * the inherited queue and then notify delivery handlers. Outgoing messages are serialized and
 * wrapped in a ComTax2MessageInterface view, while close() unregisters the listener, and the
 * pause, raw I/O and baud-rate calls go straight to the platform manager.
 */
package com.gardaria.android.libcomtax2.protocol;

import android.content.Context;
import android.util.Log;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.serialization.ComTax2Serializer;
import com.gardaria.android.libplatforms.ComTax2MessageInterface;
import com.gardaria.android.libplatforms.ComTaxManagerFactory;
import com.gardaria.android.libplatforms.ComTaxManagerInterface;
import com.gardaria.android.libplatforms.ComTaxUserListener;
import com.gardaria.protocols.ComTax2.MessageTransmissionEventArgs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ComTax2LocalManager extends ComTax2MessageQueue implements IComTax2ProtocolManager {
	private static final String TAG = "ComTax2LocalManager";
	
	private ComTaxManagerInterface _comtaxService = null;
	/**
	 * Copy-on-write lets ComTax2MessageDeliveredFire iterate without a lock while other threads
	 * add or remove handlers.
	 */
	private List<IComTax2MessageDeliveredHandler> _evList = new CopyOnWriteArrayList<>();
	private ComTax2Serializer _serializer = new ComTax2Serializer();
	/**
	 * Guarded by synchronizing on the list itself, both when registering and when dispatching.
	 */
	private final List<NewComTax2MessageListener> _listeners = new ArrayList<>();
	private ComTaxUserListener _serviceListener;


	public ComTax2LocalManager(Context context) {
		_comtaxService = getManager(context);
		_serviceListener = new ComTaxUserListener() {
			@Override
			public void onNewComTax2MessageReceived(ComTax2MessageInterface ctmi) {
				// Built once per callback, so every listener receives the same message instance.
				ComTax2Message ctm = new ComTax2Message(ctmi.getCommand(), ctmi.getSubCommand(), ctmi.getBody(),
						DestinationDevices.getValue(ctmi.getSource()), DestinationDevices.getValue(ctmi.getDestination()));
				// Listeners run while the lock is held, so a register or unregister call from
				// another thread blocks until dispatch finishes.
				synchronized(_listeners) {
					for (NewComTax2MessageListener listener : _listeners) {
						listener.onNewMessage(ctm);
					}
				}
			}

			@Override
			public void onMessageSendResultReceived(byte command, byte subcommand, boolean result) {
				// The waiting synchronous send is completed before delivery handlers run, so
				// sendComTax2MessageAndWaitResult may return before those handlers see the event.
				processMessageSendResult(command, subcommand, result);
				// The callback supplies only command, subcommand and result, so the event message
				// has a null body, a PC source and an Unknown destination.
				MessageTransmissionEventArgs e = new MessageTransmissionEventArgs(result,
						new ComTax2Message(command, subcommand, null, DestinationDevices.PC, DestinationDevices.Unknown));
				// The sender passed to handlers is the anonymous listener, not this manager.
				ComTax2MessageDeliveredFire(this, e);
			}
		};
		_comtaxService.register(_serviceListener);
	}

	private static ComTaxManagerInterface getManager(Context context) {
		return ComTaxManagerFactory.get(context);
	}

	@Override
	public void close() {
		// After this no send results arrive, so sends still waiting can only end by timeout.
		_comtaxService.unregister(_serviceListener);
	}

	@Override
	public void sendComTax2Message(ComTax2Message msg)  {
		_comtaxService.sendComTax2Message(getMessageInterface(msg));
	}
	
	@Override
	public MessageTransmissionResult sendComTax2MessageAndWaitResult(ComTax2Message msg, int timeout) {
		// The handle is queued before sending so that a fast send-result callback can find it;
		// queuing it afterwards could miss the result and force a timeout.
		Ct2MessageTransmissionHandle mth = createSendHandle(msg, timeout);
		_comtaxService.sendComTax2Message(getMessageInterface(msg));
		return waitSendResult(mth);
	}
	
	private void ComTax2MessageDeliveredFire(Object sender, MessageTransmissionEventArgs e) {
		for(IComTax2MessageDeliveredHandler h: _evList) {
			// Each handler is isolated: its exception is printed and the remaining handlers still
			// run.
			try {
				h.OnMessageDelivered(sender, e);
			} catch (Exception mir) {
				mir.printStackTrace();
			}
		}		
	}		
	
	@Override
	public boolean ParserEnabledGet() {
		// Always reports enabled, and the setter ignores its argument.
		return true;
	}

	@Override
	public void ParserEnabledSet(boolean newValue) {
	}

	@Override
	public void registerOnMessageSentListener(IComTax2MessageDeliveredHandler evh) {
		 // Unlike new-message listeners, duplicates are not filtered, so a handler added twice is
		 // called twice and remove drops one occurrence.
		 _evList.add(evh); 	
	}

	@Override
	public void unregisterOnMessageSentListener(IComTax2MessageDeliveredHandler evh) {
		_evList.remove(evh); 
	}

	public void pause() {
		Log.i(TAG, "Asking system ComTax service to enter pause mode");
		_comtaxService.pause();
		Log.i(TAG, "ComTax service entered pause mode");
	}

	public void resume() {
		Log.i(TAG, "Asking system ComTax service to exit pause mode");
		_comtaxService.resume();
		Log.i(TAG, "ComTax service exited pause mode");
	}

	public boolean isPaused() {
		return _comtaxService.isPaused();
	}

	public int rawRead(byte[] buffer) {
		return _comtaxService.rawRead(buffer);
	}

	public void rawWrite(byte[] buffer) {
		_comtaxService.rawWrite(buffer);
	}

	public void setBaudRate(int rate) {
		_comtaxService.setBaudRate(rate);
	}

	public void resetBaudRate() {
		_comtaxService.resetBaudRate();
	}

	@Override
	public void registerOnNewMessageListener(NewComTax2MessageListener listener) {
		synchronized(_listeners) {
			// The contains check keeps each listener in the list at most once.
			if(!_listeners.contains(listener))
				_listeners.add(listener);
		}
	}

	@Override
	public void unregisterOnNewMessageListener(NewComTax2MessageListener listener) {
		synchronized(_listeners) {
			if(_listeners.contains(listener))
				_listeners.remove(listener);
		}
	}
	
	private ComTax2MessageInterface getMessageInterface(ComTax2Message msg) {
		// The body is serialized once, when the wrapper is built, but command, subcommand, source
		// and destination are read from msg each time they are asked for.
		final byte[] ctmbody = _serializer.serialize(msg);
		return new ComTax2MessageInterface() {	
			@Override
			public byte getSubCommand() {
				return msg.getSubCommand();
			}

			@Override
			public short getSource() {
				return msg.getSource().getValue();
			}

			@Override
			public byte getCommand() {
				return msg.getCommand();
			}

			@Override
			public byte[] getBody() {
				return ctmbody;
			}

			@Override
			public short getDestination() {
				return msg.getDestination().getValue();
			}
		};
	}
}
