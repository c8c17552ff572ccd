/*
 * Exposes one ComTax6 channel as a plain byte stream through the IProtocolData interface. Sending
 * wraps the caller's bytes in a PassThruData frame and enqueues it. Every message received on the
 * channel is wrapped the same way, and its payload goes first to the PassThru listeners, then to
 * the whole-array handlers, then byte by byte to the single-byte handlers. Start, stop, state
 * queries and connection status listeners are forwarded to the data source from
 * _ct6m.DataSourceGet(), so the class holds only its channel and its listener lists.
 */
package com.gardaria.protocols.ComTax6;

import android.util.Log;

import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.IProtocolDataBytesReceivedHandler;
import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class ComTax6ChannelPassThru extends ComTax6Channel implements IProtocolData
{
	/**
	 * Listeners that receive the whole PassThruData wrapper.
	 */
	private List<IPassThruRxHandler>					_evList		= new ArrayList<ComTax6ChannelPassThru.IPassThruRxHandler>();
	/**
	 * Handlers called once per payload byte.
	 */
	private List<IProtocolDataNewByteReceivedHandler>	_cbkRx		= new ArrayList<IProtocolDataNewByteReceivedHandler>();
	/**
	 * Handlers called once per payload with the whole array.
	 */
	private List<IProtocolDataBytesReceivedHandler>		_cbkRxA		= new ArrayList<IProtocolDataBytesReceivedHandler>();

	/**
	 * 
	 */
	public class PassThruData extends ComTax6Body
	{
		/**
		 * Payload cache: set at construction for outgoing data when r is true, otherwise filled on
		 * first use by Data().
		 */
		byte[]	_body;

		PassThruData(byte[] body)
		{
			super(body);
		}

		/**
		 * Builds an outgoing frame of payload length plus 9 bytes: fixed values at indexes 0 and
		 * 2, the channel at 1 and the payload from 7; indexes 3 to 6 and the last two bytes stay
		 * zero here.
		 */
		PassThruData(byte[] body, boolean r)
		{
			super();
			_rawData = new byte[body.length + 9];
			// command
			_rawData[0] = 30;

			_rawData[1] = ComTax6ChannelPassThru.this._chEn.Value();

			_rawData[2] = -64;

			// With r true, Data() returns the caller's own array, so later changes by the caller
			// show through Data() but not in _rawData.
			if (r)
			{
				_body = body;
			}
			Utilities.ArrayCopy(body, 0, _rawData, 7, body.length);
		}

		/**
		 * @return the data
		 */
		public byte[] Data()
		{
			if (_body == null)
			{
				// The payload is what lies between the 7 leading and 2 trailing bytes, so a
				// 15-byte frame gives 6 bytes taken from index 7; a frame shorter than 9 bytes
				// gives an empty payload.
				_body = new byte[Math.max(0, _rawData.length - 9)];

				Utilities.ArrayCopy(_rawData, 7, _body, 0, _body.length);

			}
			return _body;
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.gardaria.protocols.IProtocol#ProtocolChannelGet()
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ProtocolChannelType ProtocolChannelGet()
	{
		// Forwards to the data source, like every IProtocol method below; this class answers none
		// of them itself.
		return _ct6m.DataSourceGet().ProtocolChannelGet();
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardaria.protocols.IProtocol#ProtocolStart()
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean ProtocolStart()
	{
		return _ct6m.DataSourceGet().ProtocolStart();
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardaria.protocols.IProtocol#ProtocolStop(boolean)
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean ProtocolStop(boolean krajni)
	{
		return _ct6m.DataSourceGet().ProtocolStop(krajni);
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardaria.protocols.IProtocol#ProtocolComChannelIsOpen()
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean ProtocolComChannelIsOpen()
	{
		return _ct6m.DataSourceGet().ProtocolComChannelIsOpen();
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardaria.protocols.IProtocol#ProtocolStartedGet()
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean ProtocolStartedGet()
	{
		return _ct6m.DataSourceGet().ProtocolStartedGet();
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardaria.protocols.IProtocol#EventThreadIDGet()
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int EventThreadIDGet()
	{
		return _ct6m.DataSourceGet().EventThreadIDGet();
	}

	/**
	 * Returned by ChannelTypeGet and written at index 1 of every outgoing frame.
	 */
	ComTax6ChannelEnum	_chEn;

	/**
	 * @param chEn
	 */
	ComTax6ChannelPassThru(ComTax6ChannelEnum chEn)
	{
		super();
		_chEn = chEn;
	}

	public interface IPassThruRxHandler
	{
		public void OnDataRx(PassThruData ptd);
	}

	/**
	 * To handler add event for listening all incomming messages on channel
	 * 
	 * @param data
	 */
	public void PassThruRxListenerAdd(IPassThruRxHandler data)
	{
		_evList.add(data);
	}

	/**
	 * To handler remove
	 * 
	 * @param data
	 */
	public void PassThruRxListenerRemove(IPassThruRxHandler data)
	{
		_evList.remove(data);
	}

	/**
	 * Fire message event
	 * 
	 * @param data
	 */
	private void PassThruRxFire(PassThruData data)
	{
		for (IPassThruRxHandler cbk : _evList)
		{
			try
			{
				cbk.OnDataRx(data);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public ComTax6ChannelEnum ChannelTypeGet()
	{
		return _chEn;
	}

	@Override
	protected void OnMessageReceived(ComTax6MessageBase msgBase)
	{
		// There is no command check: every message routed to this channel is treated as
		// pass-through data.
		PassThruData ptd = new PassThruData(msgBase._rawData);
		PassThruRxFire(ptd);

		// Passes the array cached by Data(), the same object the listeners could obtain from
		// ptd.Data().
		NewByteReceivedHandlerRaise(ptd.Data());
	}

	/**
	 * Fires the newByteReceived event. This method also makes sure that the BytesReceived event gets triggered
	 * 
	 * @param a
	 *            - the byte array to send
	 */
	private void NewByteReceivedHandlerRaise(byte[] a)
	{
		// Bulk handlers each get the whole payload once, before any single-byte handler runs.
		if (_cbkRxA != null && _cbkRxA.size() > 0)
		{
			for (final IProtocolDataBytesReceivedHandler cbk : _cbkRxA)
			{
				try
				{
					cbk.NewBytesReceived(a);
				}
				catch(Exception ex)
				{
					Log.e(TAG, "Error handling NewBytesReceivedHandlerRaise " + ex.getMessage());
					ex.printStackTrace();
				}
			}
		}

		if (_cbkRx != null && _cbkRx.size() > 0)
		{
			// Outer loop over bytes, inner loop over handlers: for bytes a, b and handlers H1, H2
			// the calls run H1(a), H2(a), H1(b), H2(b).
			for (int i = 0; i < a.length; i++)
			{
				for (final IProtocolDataNewByteReceivedHandler cbk : _cbkRx)
				{
					try
					{
						cbk.NewByteReceived(a[i]);
					}
					catch (Exception ex)
					{
						// Failures are logged and skipped, so one handler that throws does not
						// stop the stream for the others.
						Log.e(TAG, "Error handling NewByteReceivedHandlerRaise " + ex.getMessage());
						ex.printStackTrace();
					}
				}

			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardaria.protocols.IProtocolData#NewByteReceivedHandlerAdd(com.gardaria.protocols.IProtocolDataNewByteReceivedHandler)
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void NewByteReceivedHandlerAdd(IProtocolDataNewByteReceivedHandler handler)
	{
		_cbkRx.add(handler);
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardaria.protocols.IProtocolData#NewByteReceivedHandlerRemove(com.gardaria.protocols.IProtocolDataNewByteReceivedHandler)
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void NewByteReceivedHandlerRemove(IProtocolDataNewByteReceivedHandler handler)
	{
		_cbkRx.remove(handler);
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardaria.protocols.IProtocolData#NewByteReceivedHandlerRemoveAll()
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void NewByteReceivedHandlerRemoveAll()
	{
		_cbkRx.clear();
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardaria.protocols.IProtocolData#NewBytesReceivedHandlerAdd(com.gardaria.protocols.IProtocolDataBytesReceivedHandler)
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void NewBytesReceivedHandlerAdd(IProtocolDataBytesReceivedHandler handler)
	{
		_cbkRxA.add(handler);
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardaria.protocols.IProtocolData#NewBytesReceivedHandlerRemove(com.gardaria.protocols.IProtocolDataBytesReceivedHandler)
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void NewBytesReceivedHandlerRemove(IProtocolDataBytesReceivedHandler handler)
	{
		_cbkRxA.remove(handler);
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardaria.protocols.IProtocolData#NewBytesReceivedHandlerRemoveAll()
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void NewBytesReceivedHandlerRemoveAll()
	{
		_cbkRxA.clear();
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardaria.protocols.IProtocolDataTx#SendData(byte[])
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public SendDataResult SendData(byte[] data)
	{
		// Reports OK only when MessageEnqueue returns a positive value; r is true, so the frame's
		// payload is the caller's own array.
		if (MessageEnqueue(new ComTax6MessageSentHandler(new ComTax6Message<PassThruData>(new PassThruData(data, true)), null, null), _packsplit) > 0)
		{
			return SendDataResult.OK;
		}
		else
			return SendDataResult.MESSAGE_FAILED;
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardaria.protocols.IProtocolData#SendData(byte[], int, int)
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public SendDataResult SendData(byte[] data, int offset, int length)
	{
		// Copies the slice into a new array and sends that: offset 4 with length 3 sends bytes 4
		// to 6.
		byte[] sData = new byte[length];

		Utilities.ArrayCopy(data, offset, sData, 0, sData.length);

		return SendData(sData);
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardaria.protocols.IProtocolData#ConnectionStatusChangedListenerAdd(com.gardaria.protocols.IProtocolConnectionStatusHandler)
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void ConnectionStatusChangedListenerAdd(IProtocolConnectionStatusHandler handler)
	{
		// Registers on the data source itself, so removal must go through the data source too, as
		// ConnectionStatusChangedListenerRemove does.
		_ct6m.DataSourceGet().ConnectionStatusChangedListenerAdd(handler);
	}

	/*
	 * (non-Javadoc)
	 * @see com.gardaria.protocols.IProtocolData#ConnectionStatusChangedListenerRemove(com.gardaria.protocols.IProtocolConnectionStatusHandler)
	 */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void ConnectionStatusChangedListenerRemove(IProtocolConnectionStatusHandler handler)
	{
		_ct6m.DataSourceGet().ConnectionStatusChangedListenerRemove(handler);
	}
}
