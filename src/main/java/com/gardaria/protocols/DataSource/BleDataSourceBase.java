package com.gardaria.protocols.DataSource;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.gardaria.protocols.Bluetooth.BleClientBase;
import com.gardaria.protocols.Bluetooth.BleClientReadWrite;
import com.gardaria.protocols.IProtocolErrorHandler;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.ManualResetEvent;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/// Abstract class representing data source over Bluetooth Low Energy
public abstract class BleDataSourceBase extends DataSourceBase
{
	// Data
	/// The low level BLE client read/write agent
	BleClientReadWrite _bleCli;
	
	/// Received messages queue
	Queue<byte[]> _rxq = new LinkedList<byte[]>();
	
	/// Reception thread
	volatile Thread _rdrThread;
	/// Reception thread body
	Runnable _rdrRunnable;
	/// Synchronization event
	ManualResetEvent _mre = new ManualResetEvent(false);
	
	/// Add an error handler
	@Override
	public void ErrorHandlerAdd(IProtocolErrorHandler errorHandler)
	{
		// Handlers go to the BLE client, so Init must have run first.
		_bleCli.ErrorHandlerAdd(errorHandler);
	}
	
	/// Remove an error handler
	@Override
	public void ErrorHandlerRemove(IProtocolErrorHandler errorHandler)
	{
		_bleCli.ErrorHandlerRemove(errorHandler);
	}
	
	/// Get a reference to the embedded BLE client agent
	public BleClientReadWrite Client()
	{
		return _bleCli;
	}
	
	/// Common initialization called by the constructors
	void Init(Context context, BluetoothDevice blDev, UUID gattService, UUID gattRxChar, UUID gattTxChar, int gattMaxBuffLen)
	{
		// The client is created and tagged with TAG() of the concrete class before the reader
		// thread starts.
		_bleCli = new BleClientReadWrite(context, blDev, gattService, gattRxChar, gattTxChar, gattMaxBuffLen);
		_bleCli.TAGSet(TAG());
		_bleCli.BleClientListenerAdd(BleClientListenerGet());

		/// Create reader thread: remove data from queue and call client
		_rdrRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				while (_rdrThread == Thread.currentThread())
				{
					synchronized (_rxq)
					{
						// The event is reset only while the queue is empty, under the same lock
						// AppendBufferData uses, so a buffer queued in between is never missed.
						if (_rxq.size() == 0)
						{
							_mre.reset();
						}
					}
					
					// The 1000 ms timeout wakes the loop at least once a second even without a
					// signal.
					_mre.waitOne(1000L);
					
					// Drains every queued buffer before waiting again. Handlers run outside the
					// lock so that incoming BLE data can still be queued.
					while (true)
					{
						if (_rxq.size() > 0)
						{
							byte[] buffer;
							
							synchronized(_rxq)
							{
								buffer = _rxq.poll();
							}
							
							if (buffer != null)
							{
								NewByteReceivedHandlerRaise(buffer);
							}
						}
						else
						{
							break;
						}
					}
				}	
			}
		};
		_rdrThread = new Thread(_rdrRunnable);
		
		_rdrThread.setPriority(Thread.MAX_PRIORITY);
		_rdrThread.start();
	}

	/// Listen to client events and relay data to data source subscribers
	BleClientBase.IBleClientListener BleClientListenerGet()
	{
		return new BleClientBase.IBleClientListener()
		{
			@Override
			public void OnDataReceived(Object obj, byte[] buffer)
			{
				AppendBufferData(buffer);
			}

			@Override
			public void OnConnectionStatusChanged(Object obj, boolean connected)
			{
				ConnectionStatusChangedRaise(connected);
			}

			@Override
			public void OnGattServicesDiscovered(Object obj, BluetoothDevice blDev,
					List<BluetoothGattService> gattServices)
			{

			}					
		};
	}
	
	/// Append BLE buffer
	void AppendBufferData(byte[] buffer)
	{
		// Synchronize buffer vs event set
		synchronized(_rxq)
		{
			// Adding and setting under one lock keeps the reader from resetting the event after
			// this buffer is queued.
			_rxq.add(buffer);
			_mre.set();
		}
	}
	
	/// Transmit byte array
	@Override
	public SendDataResult SendData(byte[] buffer)
	{
		try
		{
			if (!_bleCli.Write(buffer))
			{
				// A refused write and a thrown exception both report MESSAGE_FAILED.
				return SendDataResult.MESSAGE_FAILED;
			}
			else
			{
				return SendDataResult.OK;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return SendDataResult.MESSAGE_FAILED;
		}
	}
	
	/// Type of the source
	@Override
	public ProtocolChannelType ProtocolChannelGet()
	{
		return ProtocolChannelType.BlueThoot;
	}
	
	/// Start the client protocol
	@Override
	public boolean ProtocolStart()
	{
		if (_rdrThread == null)
		{
			Thread rdr = new Thread(_rdrRunnable);
			rdr.setPriority(Thread.MAX_PRIORITY);
			_rdrThread = rdr;
			rdr.start();
		}
		return _bleCli.Open();
	}
	
	/// Stop the client protocol
	@Override
	public boolean ProtocolStop(boolean disconnect)
	{
		 // Always reports success; disconnect is not used.
		 _bleCli.Close();
		 _rdrThread = null;
		 _mre.set();
		 return true;
	}
	
	/// Is the BLE client connected?
	@Override
	public boolean ProtocolComChannelIsOpen()
	{
		return _bleCli.IsConnected();
	}
	
	/// Is the BLE client connected?
	@Override
	public boolean ProtocolStartedGet()
	{
		// Started means connected here, the same as ProtocolComChannelIsOpen.
		return _bleCli.IsConnected();
	}
	
	/// BLE-specific thread ID
	@Override
	public int EventThreadIDGet()
	{
		return -3;
	}
}
