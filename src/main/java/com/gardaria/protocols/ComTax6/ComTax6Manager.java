/*
 * Runs the ComTax6 protocol over one data source: received bytes go to a parser whose listener
 * routes each message to its channel, or answers with an ABORT, ACK or NACK handling. Outgoing
 * messages wait in per-channel queues. A `SendingManager` thread drains them one at a time,
 * control channel first and then data channels in turn. For messages that need an ACK it waits on
 * a `ManualResetEvent` that `RxAck`, `RxAbort` or a local failure sets through `Stop`. `_sm._hnd`
 * and `_sm._res` are the state shared between the receive callbacks and the sending thread.
 */
package com.gardaria.protocols.ComTax6;

import android.util.Log;

import com.gardaria.protocols.ComTax6.CTRL.KeepAliveFlags;
import com.gardaria.protocols.DataSource.IDataSourceContainer;
import com.gardaria.protocols.DataSource.LocalManagerDataSource;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.ICreator;
import com.gardaria.protocols.Utils.ManualResetEvent;
import com.gardaria.protocols.Utils.ResourcePool;
import com.gardaria.protocols.Utils.ThreadLoop;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.security.InvalidParameterException;

public class ComTax6Manager implements IDataSourceContainer, IDisposable {
	
	ComTax6KeepAliveSender _kalv;
	String TAG = "CT6MNG";
	IProtocolData _ds;
	//channel collections
	ComTax6Channels _ct6chs;
	ComTax6ChannelCTRL _chControl;
	ComTax6Parser _ct6p;
	SendingManager _sm;
	ResourcePool<ManualResetEvent> _mreRes;
	
	public ComTax6ChannelCTRL ChCTRL() {
		return _chControl;
	}
	
	/**
	 * The control channel must exist before the parser and sender start, because incoming messages
	 * and `GetMessage` both use `_chControl`.
	 */
	public ComTax6Manager(IProtocolData progComChannel) {
		if (progComChannel instanceof LocalManagerDataSource) {
			throw new InvalidParameterException("ComTax 6 manager can not be initialized on Local manager");
		}		
		_ct6chs = new ComTax6Channels(this);
		_chControl = (ComTax6ChannelCTRL)_ct6chs.ChannelAdd(ComTax6ChannelEnum.CTRL);
		// `_ct6List` is a field initializer, so it has already been assigned when the constructor
		// body runs here.
		_ct6p = new ComTax6Parser(_ct6List);
		_ds = progComChannel;
		_ds.NewByteReceivedHandlerAdd(_ct6p);
		_sm = new SendingManager(this);		
		_mreRes = new ResourcePool<ManualResetEvent>(5, new ICreator<ManualResetEvent>() {

			@Override
			public ManualResetEvent Create() {
				return new ManualResetEvent(false);				
			}
			
		});
		// The sender thread starts before the keep-alive sender is created, so queued messages can
		// flow as soon as keep-alive begins.
		_sm.ThreadStart();
		_kalv = new ComTax6KeepAliveSender(this);
	}
	
	/**
	 * Moves the parser's byte handler from the old source to the new one. Errors on removal are
	 * ignored, and a null source leaves the manager with nothing to receive from or send to.
	 */
	public void DataSourceChange(IProtocolData dataSource){
		if (dataSource instanceof LocalManagerDataSource) {
			throw new InvalidParameterException("ComTax 6 manager can not be initialized on Local manager");
		}		
		if (this._ds != null) {
			try {
				this._ds.NewByteReceivedHandlerRemove(_ct6p);				
			} catch (Exception ex) {				
			}
		}		
		this._ds = dataSource;
		if (this._ds != null) {
			this._ds.NewByteReceivedHandlerAdd(_ct6p);
		}
	}
	
	@Override
	public IProtocolData DataSourceGet() {
		return _ds;
	}
	
	ComTax6Parser.IComTax6Listener _ct6List = new ComTax6Parser.IComTax6Listener() {
		
		@Override
		public void ComTax6MessageReceived(Object sender, ComTax6MessageBase msg) {
			Log.d(TAG, "CT6 RX: "+ msg.toString());			
			// The channel number is already masked to 0–127 by `ChannelGet`, so it indexes
			// `_channels` directly.
			ComTax6Channel ch = _ct6chs._channels[msg.ChannelGet()];
			if (ch != null) {
				_ct6chs._channels[msg.ChannelGet()].MessageReceived(msg);
			} else {
				// A message for a channel that has no object is answered with an ABORT with reason
				// 1, echoing its channel and prog byte.
				_chControl.SendAbort(msg.ChannelGet(), msg.ProgByteGet(), (byte) 1);
			}
		}

		@Override
		public void ComTax6MessageAckReceived(Object sender, byte[] msg) {
			ComTax6ChannelCTRL.CtrlACK ack = _chControl.CreateACK(msg);
			Log.d(TAG, "CT6 RX: "+ ack.toString());
			RxAck(ack);
		}

		@Override
		public void ComTax6MessageFailedWithValidHeader(Object sender,
				byte[] header, boolean singlePacket) {
			// NACK code 4 is used for a failed single-packet message and 2 for a multi-packet one.
			_chControl.SendNack(header, singlePacket ? (byte) 4 : (byte) 2);			
		}
	};
	
	@Override
	public void Dispose() {
		_sm.Dispose();
		_kalv.Dispose();
		if (this._ds != null) {
			try {
				this._ds.NewByteReceivedHandlerRemove(_ct6p);
			} catch (Exception ex) {
			}
		}
	}
	
	public ComTax6Channels Channels() {
		return _ct6chs;
	}
	
	static final int SENDING_TX_RETRY = 2;
	static final int SENDING_ACK_WAIT_TIME = 1500;
	
	void RxAck(ComTax6ChannelCTRL.CtrlACK ack) {		
		// An ACK counts only if its channel and prog byte match the message in flight, so late
		// ACKs for earlier messages are ignored.
		if (_sm.CheckChannelAndProg(ack.RefMsgChannel(), ack.RefMsgProgByte())){
			_sm.Stop(SendDataResult.OK);
		}
	}
	
	void RxNack(ComTax6ChannelCTRL.CtrlNACK nack) {
		Log.w(TAG, "CT6 RX: "+ nack.toString());		
		//resend the message the NACK refers to
		ComTax6Channel.IComTax6MessageSentHandler hnd = _sm._hnd;
		// The resend runs on the receiving thread and leaves the event untouched, so the sender's
		// current ACK wait keeps running.
		if (hnd != null && hnd.Ct6m().ChannelGet() == nack.RefMsgChannel() && hnd.Ct6m().ProgByteGet() == nack.RefMsgProgByte()){
			_sm.SendMessage(hnd.Ct6m());
		}
	}
	
	void RxAbort(ComTax6ChannelCTRL.CtrlABORT abort) {
		Log.w(TAG, "CT6 RX: "+ abort.toString());
		ComTax6Channel.IComTax6MessageSentHandler hnd = _sm._hnd;
		// Only the channel is compared here, not the prog byte. Reason 1 maps to
		// `PROTOCOL_NOT_RUNNING`, reason 3 to `MESSAGE_FAILED`, and any other reason to
		// `DEVICE_ERROR`.
		if (hnd != null && hnd.Ct6m().ChannelGet() == abort.RefMsgChannel()) {
			if (abort.Reason() == 1) {
				_sm.Stop(SendDataResult.PROTOCOL_NOT_RUNNING);
			} else if (abort.Reason() == 3) {
				_sm.Stop(SendDataResult.MESSAGE_FAILED);
			} else {
				_sm.Stop(SendDataResult.DEVICE_ERROR);
			}			
		}
	}
	
	class SendingManager extends ThreadLoop{
				
		/**
		 * `_res` holds the outcome of the message in flight. It returns to `DEVICE_ERROR` after
		 * each message, so a message that ends without any `Stop` reports that.
		 */
		SendDataResult _res = SendDataResult.DEVICE_ERROR;
		private ComTax6Manager manager;		
		ManualResetEvent _mre;
		ComTax6Channel.IComTax6MessageSentHandler _hnd;
		int _cnt = 0;
		
		SendingManager(ComTax6Manager manager) {
			this.manager = manager;
			_mre = new ManualResetEvent(false);
			Init(500, 10, false, manager.TAG);			
		}		

		/**
		 * The result is stored before the event is set, so the waiting loop reads it once it
		 * wakes.
		 */
		void Stop(SendDataResult res){
			if (res != SendDataResult.OK) {
				Log.w(manager.TAG, "Stop: "+ res.toString());
			} else {
				Log.d(manager.TAG, "Stop: "+ res.toString());
			}			
			_res = res;
			_mre.set();			
		}
		
		void SendResult(){
			SendMessageResult(_res);
		}
		
		boolean CheckChannelAndProg(byte chBase, byte prog) {				
			if (manager != null){				
				if (_hnd != null){
					return _hnd.Ct6m().ChannelGet() == chBase && (_hnd.Ct6m().ProgByteGet() == prog);				
				}				
			}
			return false;		
		}
		
		boolean SendMessage(ComTax6MessageBase msg) {
			if (_ds != null && _ds.ProtocolComChannelIsOpen()) {
				// Locking on the data source keeps this write from interleaving with a NACK resend
				// coming from the receive thread.
				synchronized (_ds) {
					SendDataResult res = _ds.SendData(msg._rawData);
					return res == SendDataResult.OK;						
				}					
			} else {
				return false;
			}
		}	
		
		void SendMessageResult(SendDataResult result) {
			try {					
				// A multi-packet message reports the body of its multi-packet handler's message
				// instead of the single packet's. Exceptions are printed and swallowed so the loop
				// goes on to the next message.
				boolean singlePack = manager._sm._hnd.Ct6m().SinglePacketMessage();
				try {								
					if (singlePack) {
						manager._sm._hnd.OnMessageSentResult(manager._sm._hnd.Ct6m().BodyObjGet(), result);
					} else {
						manager._sm._hnd.OnMessageSentResult(manager._sm._hnd.MpHandler().Ct6m().BodyObjGet(), result);
					}
				}catch (Exception ex) {
					ex.printStackTrace();
				}				
			}catch(Exception ex){
				ex.printStackTrace();
			}			
		}
	
		@Override
		protected void OnMainLoop() {
			// Sends queued messages back to back until `GetMessage` finds every queue empty.
			OUTER: while (true){
				boolean ok = false;
				ComTax6Channel.IComTax6MessageSentHandler msg = GetMessage();
				if (msg == null) {
					break OUTER;
				}
				_hnd = msg;

				if (_ds == null || !_ds.ProtocolComChannelIsOpen()) {
					_sm.Stop(SendDataResult.PROTOCOL_NOT_RUNNING);
				} else {
					Log.d(TAG, "CT6 TX: "+ msg.Ct6m().toString());
					if (msg.Ct6m().AckRequired()) {
						// `SENDING_TX_RETRY` gives two attempts, each waiting
						// `SENDING_ACK_WAIT_TIME`, so the worst case is 2 × 1500 = 3000 ms.
						INNER: for (int i = SENDING_TX_RETRY; i > 0; i--) {
							// The event is reset before each write so a signal left from an
							// earlier message or attempt is not taken as this ACK.
							_mre.reset();							
							boolean sendOk = SendMessage(_hnd.Ct6m());							
							// The wait also ends on a non-OK `Stop` from `RxAbort`. `ok` only
							// records that the wait was signalled; the outcome reported is `_res`.
							if (_mre.waitOne(SENDING_ACK_WAIT_TIME)) {
								ok = true;								
								break INNER;
							} else {
								if (i==1) {
									// On the last attempt the result is `ACK_NOT_RECEIVED` if the
									// write succeeded and `MESSAGE_FAILED` if it did not.
									_sm.Stop((sendOk) ? SendDataResult.ACK_NOT_RECEIVED : SendDataResult.MESSAGE_FAILED);
								} else {
									Log.w(TAG, "Ack not received retry available: "+ (i-1));
								}								
							}
						}							
					} else {
						if (!SendMessage(msg.Ct6m())) {
							_sm.Stop(SendDataResult.MESSAGE_FAILED);
						} else {
							_sm.Stop(SendDataResult.OK);
						}
					}
				}					
				// When an ACK-required packet that is not the last of its message fails, the
				// channel is told to clear its queued multi-packet data.
				if (_sm._hnd.Ct6m().AckRequired() && !_sm._hnd.Ct6m().MultiPacketEnd() && _sm._res != SendDataResult.OK) {	
					ComTax6Channel ch = _ct6chs._channels[_sm._hnd.Ct6m().ChannelGet()];
					if (ch != null) {
						_ct6chs._channels[_sm._hnd.Ct6m().ChannelGet()].ClearMultiPacketInQueue();
					}
				}				
				_sm.SendResult();
				// Clearing `_hnd` makes `CheckChannelAndProg` return false, so an ACK arriving
				// after the result is reported changes nothing.
				_hnd = null;
				_res = SendDataResult.DEVICE_ERROR;
				if (!ok) {
					// Pauses 5 ms after any message whose ACK wait was not signalled.
					UtilitiesAndroid.ThreadSleep(5);						
				}
				
			}			
		}

		@Override
		protected void OnPreLoop() {
			
		}
		
		private ComTax6Channel.IComTax6MessageSentHandler GetMessage() {				
			// The control queue always takes priority over the data channels.
			if (manager._chControl != null && manager._chControl.QueueSize() > 0) {
				synchronized (manager._chControl._qSend) {
					return manager._chControl._qSend.FirstRemove().Value;
				}				
			}
			//round robin over the data channels
			for (int i = 0; i < 126; i++) {
				// `_cnt` cycles 0..125, so a full pass checks indices 1..126 once each, starting
				// just after the channel served last. For example, after `_cnt` = 125 it wraps to
				// 0 and index 1 is checked.
				_cnt = _cnt == 125 ? 0 : _cnt + 1;
				if (manager._ct6chs._channels[_cnt+1]!= null && manager._ct6chs._channels[_cnt+1].QueueSize() > 0) {
					synchronized (manager._ct6chs._channels[_cnt+1]._qSend) {
						return manager._ct6chs._channels[_cnt+1]._qSend.FirstRemove().Value;
					}						
				}
			}
			return null;
		}		
	}

	/**
	 * Sums the queue sizes of every non-null entry in `_channels`.
	 */
	public int QueueSizeGet(){
		int ret = 0;
		for (int i = 0; i < _ct6chs._channels.length; i++) {
			if (_ct6chs._channels[i] != null){
				ret += _ct6chs._channels[i].QueueSize();				
			}			
		}		
		return ret;
	}

	public void KeepAliveEnable(int base, int prog, KeepAliveFlags interMsg) {
		_kalv.Enable(base, prog, interMsg);
	}

	public void KeepAliveDisable() {
		_kalv.Disable();		
	}
}
