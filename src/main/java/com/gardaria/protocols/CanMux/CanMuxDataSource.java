/*
 * Exposes one CAN multiplexer message type as a data source of its own. A listener on the shared
 * ICanMuxInterface keeps only decoded frames of one type byte and raises their bodies as received
 * bytes. Connection status, channel, start/stop and thread queries go to the interface's
 * underlying data source. Instances built on one interface therefore share one channel, so
 * starting or stopping any of them acts on that channel for all.
 */
package com.gardaria.protocols.CanMux;

import com.gardaria.protocols.DataSource.DataSourceBase;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;

class CanMuxDataSource extends DataSourceBase {
	ICanMuxInterface _cmi;
	private byte _cntCan = 0;

	public CanMuxDataSource(byte CanMuxMessageType,
			final ICanMuxInterface iCanMuxIface) {
		_cmi = iCanMuxIface;
		// Only bodies of messages of the given type are passed on; header, prog and CRC are not.
		// Each body is raised as one block of received bytes.
		_cmi.CanMuxListenerAdd(new CanMuxParser.ICanMuxListener() {

			@Override
			public void OnCanMuxAckReceived(Object s,
					CanMuxParser.CanMuxAckReceivedEventArgs ey) {
			}

			@Override
			public void OnCanMuxMessageReceived(Object sender,
					CanMuxParser.ICanMuxMessageData mData) {
				// The type is compared as a raw byte, so the enum constructor and a custom type
				// byte filter the same way; ACK frames never arrive here because the parser
				// reports them through OnCanMuxAckReceived.
				if (mData.TypeGet() != CanMuxMessageType) return;
				byte[] cmdBuff = mData.DataGet();
				NewByteReceivedHandlerRaise(cmdBuff);
			}
		});
	}

	public CanMuxDataSource(CanMuxParser.CanMuxMessageType CanMuxMessageType,
			final ICanMuxInterface iCanMuxIface) {
		// Delegates with the enum's byte; for example, TACHO filters on 0x02.
		this(CanMuxMessageType.Value(), iCanMuxIface);
	}

	@Override
	public SendDataResult SendData(byte[] data) {
		return null;
	}

	@Override
	public SendDataResult SendData(byte[] data, int index, int count) {
		return null;
	}

	@Override
	public void ConnectionStatusChangedListenerAdd(
			IProtocolConnectionStatusHandler fn) {
		// The handler is registered on the underlying source, so it sees status changes of the
		// shared channel rather than of this type alone.
		_cmi.DataSourceGet().ConnectionStatusChangedListenerAdd(fn);
	}

	@Override
	public void ConnectionStatusChangedListenerRemove(
			IProtocolConnectionStatusHandler fn) {
		_cmi.DataSourceGet().ConnectionStatusChangedListenerRemove(fn);
	}

	@Override
	public ProtocolChannelType ProtocolChannelGet() {
		return _cmi.DataSourceGet().ProtocolChannelGet();
	}

	@Override
	public boolean ProtocolStart() {
		return _cmi.DataSourceGet().ProtocolStart();
	}

	@Override
	public boolean ProtocolStop(boolean raiseEndEvent) {
		return _cmi.DataSourceGet().ProtocolStop(raiseEndEvent);
	}

	@Override
	public boolean ProtocolComChannelIsOpen() {
		return _cmi.DataSourceGet().ProtocolComChannelIsOpen();
	}

	@Override
	public boolean ProtocolStartedGet() {
		return _cmi.DataSourceGet().ProtocolStartedGet();
	}

	@Override
	public int EventThreadIDGet() {
		return _cmi.DataSourceGet().EventThreadIDGet();
	}

	@Override
	public String TAG() {
		return "CANMUXDS";
	}
}
