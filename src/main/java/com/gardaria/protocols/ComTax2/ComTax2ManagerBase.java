/*
 * Queues ComTax2 messages and sends them one at a time on a dedicated thread through the protocol
 * parser. The manager also fans parser events out to registered handlers. EnqueueMsg adds to a
 * queue bounded at 50 and signals the sender. The sender sends each message, records the result
 * for any synchronous waiter, and reports OnMessageDelivered to handlers. InitComTax2Protocol must
 * run before messages are queued, and Dispose ends the thread.
 */
package com.gardaria.protocols.ComTax2;

import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.IParserEnabler;
import com.gardaria.protocols.LogEventArgs;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.SyncElement;
import com.gardaria.protocols.Utils.SyncManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ComTax2ManagerBase implements IParserEnabler {

	public enum TxState {
		MsgDequeued, MsgEncoded, MsgSent, MsgDeliveryNotificationSent
	}

	private static final int MAX_QUEUE_LEN = 50;

	protected int _msgQueueLength = MAX_QUEUE_LEN;
	private Object lckEnqueue = new Object();

	protected ILoggerHandler _hndLog;

	public ComTax2Parser CT2ProtocolGet() {
		return _ct2p;
	}

	@Override
	public boolean ParserEnabledGet() {
	    return _ct2p.ParserEnabledGet();
	}

	@Override
	public void ParserEnabledSet(boolean enabler) {
	    _ct2p.ParserEnabledSet(enabler);
	}


	protected ComTax2Parser _ct2p;
	private Queue<IComTax2Message> _msgQueueTx;
	private ManualResetEvent _mreTx = new ManualResetEvent(false);
	protected Thread _sender;
	private int _senderSleep = 10;
	protected short _dest;

	protected boolean _disposeCalled = false;

	int msgIndex = 0;

	public short DestinationGet() {
		return this._dest;
	}

	protected void RaiseLogError(Exception e, String msg) {
		// Errors are dropped silently when no logger was supplied.
		if (_hndLog != null) {
			final int LOG_CATEGORY = 6;
			_hndLog.Log(new LogEventArgs(LOG_CATEGORY, "CT2M", msg, this, e));
		}
	}

	/**
	 * A copy-on-write list lets handlers be added or removed while the sender thread or parser
	 * callbacks are iterating over it.
	 */
	protected List<IComTax2ManagerHandler> _hndct2m = new CopyOnWriteArrayList<IComTax2ManagerHandler>();
	IComTax2Protocol.IComTax2Handler _hndCt2p;

	public void ComTax2ManagerHandlerAdd(IComTax2ManagerHandler hnd) {
		_hndct2m.add(hnd);
	}

	public void ComTax2ManagerHandlerRemove(IComTax2ManagerHandler hnd) {
		_hndct2m.remove(hnd);
	}

	protected boolean InitComTax2Protocol() {
		if (_ct2p == null) {
			Exception e = new Exception("Comtax 2 protocol i");
			String msg = "Protocol init Failure";
			RaiseLogError(e, msg);
			return false;
		}

		try {
			// The queue is only created when missing, so repeated initialisation keeps messages
			// already waiting.
			if (_msgQueueTx == null)
				_msgQueueTx = new LinkedList<IComTax2Message>();

			_hndCt2p = new Ct2pHnd();
			_ct2p.ComTax2HandlerSet(_hndCt2p);
		} catch (Exception e) {
			RaiseLogError(e, "Protocol init Failure");
			return false;
		}

		SenderThreadInit();
		return true;
	}

	public void Dispose() {
		_disposeCalled = true;
		// Setting the event wakes the sender at once; it leaves after finishing the current queue,
		// and is interrupted if it has not ended within 2 seconds.
		_mreTx.set();

		if (_sender != null) {
			try {
				_sender.join(2000);
				_sender.interrupt();
			} catch (InterruptedException e) {
				// do nothing
			}
		}

	}

	private class Ct2pHnd implements IComTax2Protocol.IComTax2Handler {

		@Override
		public void OnPacketRx(Object s, TxRxPacketEventArgs ey) {
			for (IComTax2ManagerHandler hnd : _hndct2m) {
				try {
					hnd.OnPacketRx(s, ey);
				} catch (Exception e) {
					RaiseLogError(e, "Error handling OnPacketRx");
				}
			}
		}

		@Override
		public void OnPacketTx(Object s, TxRxPacketEventArgs ey) {
			for (IComTax2ManagerHandler hnd : _hndct2m) {
				try {
					hnd.OnPacketTx(s, ey);
				} catch (Exception e) {
					RaiseLogError(e, "Error handling OnPacketTx");
				}
			}
		}

		@Override
		public void OnMessageReceived(Object sender,
				MessageTransmissionEventArgs args) {
			// Counts every message the parser reports, whether or not its transmission succeeded.
			msgIndex++;
			OnCt2ProtocolMessageReceived(sender, args);
		}
	}

	public interface IComTax2ManagerHandler extends IComTax2Protocol.IComTax2Handler {
		void OnMessageDelivered(Object sender,
				MessageTransmissionEventArgs args);

		void OnUnknownMessageReceived(Object sender);
	}

	protected void OnCt2ProtocolMessageReceived(Object sender,
			MessageTransmissionEventArgs args) {

		// Each handler is called in turn and its exceptions are logged, so one failing handler
		// does not stop the rest.
		for (IComTax2ManagerHandler hnd : _hndct2m) {
			try {
				hnd.OnMessageReceived(sender, args);
			} catch (Exception e) {
				RaiseLogError(e, "Exception on OnMessageReceived");
			}

			// CHECK FOR UNKNOWN MESSAGE
			if (args.TransmitOk) {
				// A correctly received message with command "UK" also raises
				// OnUnknownMessageReceived on the same handler, right after OnMessageReceived.
				if (args.Message.Ct2CommandStringGet().equals("UK")) {
					try {
						hnd.OnUnknownMessageReceived(sender);
					} catch (Exception e) {
						RaiseLogError(e, "Exception on OnMessageReceived");
					}
				}
			}
		}
	}

	public void ExternalMessageReceived(Object sender,
			MessageTransmissionEventArgs args) {
		// The manager itself, not the given sender, is passed to handlers.
		OnCt2ProtocolMessageReceived(this, args);

	}

	protected void SenderThreadInit() {
		_sender = new Thread(new SenderTh());
		_sender.setPriority(Thread.MAX_PRIORITY);
		_sender.start();
	}

	private class SenderTh implements Runnable {

		@Override
		public void run() {

			while (!_disposeCalled) {
				// The 1-second timeout makes the loop check the dispose flag regularly even when
				// nothing is queued.
				_mreTx.waitOne(1000L);
				_mreTx.reset();
				// This thread is the only one that removes items, so a non-empty check followed by
				// a locked remove does not race with another consumer.
				while (!_msgQueueTx.isEmpty()) {
					IComTax2Message msg;
					synchronized (lckEnqueue) {
						msg = _msgQueueTx.remove();
					}
					if (msg == null) {
						RaiseLogError(new Exception("Null Message in queue"),
								"Null Message in queue");
						continue;
					}
					try {
						boolean sendOk = _ct2p.SendMessage(
								msg.Ct2CommandArrayGet(), msg.Ct2BodyGet(),
								msg.DestinationIDGet());

						// Publishes the outcome to a waiter from SendGenericMessageAndWaitAck: OK
						// if the parser reported success, otherwise TIMEOUT.
						synchronized (_sync) {
							_sync.SetSync(msg, sendOk ? SendDataResult.OK
									: SendDataResult.TIMEOUT);

						}

						for (IComTax2ManagerHandler hnd : _hndct2m) {
							try {
								hnd.OnMessageDelivered(ComTax2ManagerBase.this,
										new MessageTransmissionEventArgs(
												sendOk, msg));
							} catch (Exception e) {
								RaiseLogError(e, "Error handling OnMessageSent "
										+ msg.Ct2CommandStringGet());
							}
						}
					} catch (Exception e) {
						// An exception from sending skips both the sync result and the delivery
						// notices, so a synchronous caller waits out its full timeout.
						RaiseLogError(e, "\r\nEncoding "
								+ msg.Ct2CommandStringGet());
					}
					try {
						// Pauses 10 ms between consecutive messages.
						Thread.sleep(_senderSleep);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	protected void EnqueueMsg(IComTax2Message msg) {
		// After Dispose, messages are dropped without any delivery notice.
		if (!_disposeCalled) {
			if (_msgQueueTx == null) {
				// Before initialisation there is no queue, so each handler is told at once that
				// delivery failed.
				for (IComTax2ManagerHandler hnd : _hndct2m) {
					try {
						hnd.OnMessageDelivered(this,
								new MessageTransmissionEventArgs(false, msg));
					} catch (Exception e) {
						RaiseLogError(e, "Error handling OnMessageSent (2) "
								+ msg.Ct2CommandStringGet());
					}
				}
				return;
			}

			int size = 0;
			synchronized (lckEnqueue) {
				// With 50 messages already queued, the new one is refused and handlers get a
				// failed delivery; size stays 0 only in that case.
				if (_msgQueueTx.size() < MAX_QUEUE_LEN) {
					_msgQueueTx.add(msg);
					size = _msgQueueTx.size();
				}
			}
			if (size > 0)
				_mreTx.set();
			else
				for (IComTax2ManagerHandler hnd : _hndct2m) {
					try {
						hnd.OnMessageDelivered(this,
								new MessageTransmissionEventArgs(false, msg));
					} catch (Exception e) {
						RaiseLogError(e, "Error handling OnMessageSent (3) "
								+ msg.Ct2CommandStringGet());
					}
				}
		}
	}

	public void SendGenericMessage(IComTax2Message msg) {
		EnqueueMsg(msg);
	}

	// SINCRONO CON TIMEOUT
	SyncManager<IComTax2Message, SendDataResult> _sync = new SyncManager<IComTax2Message, SendDataResult>();

	public SendDataResult SendGenericMessageAndWaitAck(IComTax2Message msg) {
		// The default wait is the parser's retry count times its per-try timeout, covering every
		// retry.
		return SendGenericMessageAndWaitAck(msg,
				_ct2p.TxMaxRetryGet() * _ct2p.TxTimeOutGet());
	}

	public SendDataResult SendGenericMessageAndWaitAck(IComTax2Message msg,
			int timeout) {

		SendDataResult okSend = SendDataResult.MESSAGE_FAILED;

		// The sync entry is registered before the message is queued, so the sender's result cannot
		// arrive before anyone waits for it.
		SyncElement<IComTax2Message, SendDataResult> sElem = _sync.AddSync(msg,
				timeout);
		sElem.Reset();
		SendGenericMessage(msg);
		if (sElem.Wait()) {
			okSend = sElem.ResultGet();
		} else {
			okSend = SendDataResult.TIMEOUT;
		}
		// The entry is removed whether the wait succeeded or timed out.
		_sync.ClearSync(msg);

		return okSend;

	}
}
