/*
 * Joins a raw byte data source to the CAN multiplexer framing. A parser is attached to the
 * source's received bytes, and outgoing commands are framed by the parser's static formatter and
 * written to the same source. Each decoded non-ACK frame with a valid CRC is answered with an ACK
 * frame. The ACK reply listener is only created on the first listener registration, so no ACKs are
 * sent until something subscribes.
 */
package com.gardaria.protocols.CanMux;

import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.SendDataResult;

class CanMuxManager implements ICanMuxInterface {

	CanMuxParser _cmp;
	IProtocolData _ds;
	private byte _ackProg = 0;
	private CanMuxParser.ICanMuxListener _ackListener;

	@Override
	public boolean ProgManaged() {
		return false;
	}

	public CanMuxManager(IProtocolData ds) {
		_ds = ds;
		_cmp = new CanMuxParser();
		_ds.NewByteReceivedHandlerAdd(_cmp);
	}

	@Override
	public void CanMuxListenerAdd(final CanMuxParser.ICanMuxListener list) {
		_cmp.CanMuxListenerAdd(list);
		// The first call adds the single ack listener. CanMuxListenerRemove removes only the
		// caller's listener.
		if (_ackListener != null) {
			return;
		}
		_ackListener = new CanMuxParser.ICanMuxListener() {

			@Override
			public void OnCanMuxAckReceived(Object s,
					CanMuxParser.CanMuxAckReceivedEventArgs ey) {
				// do nothing, ack received
			}

			@Override
			public void OnCanMuxMessageReceived(Object s, CanMuxParser.ICanMuxMessageData msg) {
				// The ACK carries the manager's own counter, which post-increments as a byte and
				// wraps from 127 to -128, plus the received frame's type and prog so the peer can
				// match the reply to its message.
				byte[] ack = CanMuxParser.FormatAck(_ackProg++, msg.TypeGet(),
						msg.ProgGet());
				_ds.SendData(ack);
			}
		};
		_cmp.CanMuxListenerAdd(_ackListener);
	}

	@Override
	public void CanMuxListenerRemove(CanMuxParser.ICanMuxListener list) {
		_cmp.CanMuxListenerRemove(list);
	}

	@Override
	public SendDataResult CanMuxSendCommand(byte cmdByte, byte progByte,
			byte[] cmd) {
		byte[] buff = CanMuxParser.FormatMessage(cmdByte, progByte, cmd);
		return _ds.SendData(buff);
	}

	@Override
	public SendDataResult CanMuxSendCommand(CanMuxParser.CanMuxMessageType cmdByte,
			byte progByte, byte[] cmd) {
		return CanMuxSendCommand(cmdByte.Value(), progByte, cmd);
	}

	@Override
	public IProtocolData DataSourceGet() {
		return _ds;
	}

}
