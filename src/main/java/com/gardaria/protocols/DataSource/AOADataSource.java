package com.gardaria.protocols.DataSource;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Usb.UsbConnectionManager;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

/// Class representing the USB AOA data source

public class AOADataSource extends DataSourceBase
{
	/// Provides the USB accessory to open
	public interface IUsbAccessoryGet
	{
		UsbAccessory AccessoryGet();
	}
	
	// Construction
	/// Constructor from a Context
	public AOADataSource(Context context)
	{
		_c = context;
		// The USB manager comes from the system service of the given context.
		_manager = (UsbManager)_c.getSystemService(Context.USB_SERVICE);
	}

    /// Constructor from a connection manager
    public AOADataSource(UsbConnectionManager usbMng)
    {
        _c = usbMng.ContextRef();
        _manager = usbMng.UsbManager();
        // This also subscribes to accessory-connected events, which restart the source after
        // ProtocolStart.
        ConnectionManagerSet(usbMng);
    }
	
	/// Get the TAG of the source
	@Override
	public String TAG()
	{
		return "AOADS";
	}
	
	@Override
	public ProtocolChannelType ProtocolChannelGet()
	{
		return ProtocolChannelType.AndroidOpenAccessory;
	}

    /// Get the connection manager
    UsbConnectionManager ConnectionManager()
    {
        return _conMng;
    }
	
	// Data
	/// Android manages the connection
	private FileDescriptor fd;
	/// Android manages the connection
	private ParcelFileDescriptor fileDescriptor;
	/// Android manages the connection
	private FileInputStream inputStream;
	/// Android manages the connection
	private FileOutputStream outputStream;
	
	/// Should clients be notified of the disconnection?
	volatile boolean _notifyDisc = false;
	
	/// Is the reading thread running ?
	private volatile boolean _running = false;
	/// Should the connection be restored when an accessory connects ?
	volatile boolean _keepConn = false;
	
	/// Connection manager, if any
	UsbConnectionManager _conMng;
	
	/// Application context
	Context _c;
	/// USB Manager reference
	UsbManager _manager;
	/// Current USB Accessory
	UsbAccessory _usbAcc;
	
	/// Read buffer
	byte[] _rdBuff = new byte[16384];
	
	/// Reading thread
	private Thread _thr;
	
	/// Default accessory provider: first accessory of the connection manager or of the system
	IUsbAccessoryGet _getUsbCbk = new IUsbAccessoryGet()
	{
		@Override
		public UsbAccessory AccessoryGet()
		{
			List<UsbAccessory> usbAcs = null;
            // The connection manager's list is preferred; without one, the system is queried
            // directly.
            if (_conMng != null)
            {
                usbAcs = _conMng.UsbAccessories();
            }
            else
            {
                usbAcs = UsbConnectionManager.UsbAccessoriesGet(_c);
            }

			if (usbAcs != null && usbAcs.size() > 0)
			{
				// We will take into account only the first detected accessory
				return usbAcs.get(0);
			}

			return null;
		}
	};

    /// Connection provider callbacks
    UsbConnectionManager.IUsbConnectedListener _conList = new UsbConnectionManager.IUsbConnectedListener()
    {

        @Override
        public void OnUsbAccessoryConnected(List<UsbAccessory> accessories)
        {
            // Restarts only while _keepConn is set, that is after ProtocolStart and before
            // ProtocolStop. It runs on another thread because ProtocolStart can block waiting for
            // permission.
            if (_keepConn && accessories != null && accessories.size() > 0)
            {
                UtilitiesAndroid.ThreadRun(() -> ProtocolStart());
            }
        }

        @Override
        public void OnUsbDeviceConnected(List<UsbDevice> accessories)
        {

        }
    };
	
	/**
	 * Sets _keepConn first, so even a failed start is retried when an accessory connects later.
	 * When an accessory is known and the reader is running, nothing is reopened and true is
	 * returned.
	 */
	@Override
	public synchronized boolean ProtocolStart()
	{
		// Keep the connection when an accessory connects again
		_keepConn = true;
		// Try to find accessory in main array ...
		if (_usbAcc == null || !_running)
		{
			// The return value is not used; only the resulting _usbAcc decides what follows.
			UpdateAccessory();
	        if (_usbAcc != null)		// Found?
			{   // Check if we have permission to handle it (blocking)
				if (_conMng != null)
				{
					while (!_conMng.UsbPermissionCheckAskWait(_usbAcc))
					{
						// With a connection manager, a refused permission is retried after 200 ms,
						// as many times as it takes while an accessory is found; without one, the
						// start fails.
						UtilitiesAndroid.ThreadSleep(200);
						UpdateAccessory();
						if (_usbAcc == null)
						{
							return false;
						}
					}
				}
				else
				{
                    if (!UsbConnectionManager.UsbPermissionCheckAskWait(_manager, _c,
                            _usbAcc))
                    {
                        return false;
                    }
				}
				
				try
				{
					// Open accessory
					Log.d(TAG(), "openAccessory: " + _usbAcc);
					// Reads and writes share the single descriptor opened for the accessory.
					fileDescriptor = _manager.openAccessory(_usbAcc);
					if (fileDescriptor != null)
					{
						fd = fileDescriptor.getFileDescriptor();
						inputStream = new FileInputStream(fd);
						outputStream = new FileOutputStream(fd);
					
						// Start reading thread
						_thr = new Thread(_readerMain);
						// _running is set before the reader thread starts, so a later stop is not
						// overwritten by it.
						_running = true;
						_thr.start();
						// Marks that a disconnection must be raised once, either by ProtocolStop
						// or by the reader on failure.
						_notifyDisc = true;
			            // We've got the comm channel
			            ConnectionStatusChangedRaise(true);
			            // Not needed anymore
			            if (_conMng != null)
			            {
			            	// Auto scan stays off while connected and is enabled again in
			            	// ProtocolStop.
			            	_conMng.UsbAccessoryAutoScan(false);
			            }
					}
					else
					{
						return false;
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					return false;
				}
			}
	        else
	        {
	        	Log.w("", "ProtocolStart: Usb Accessory NULL");
	        	return false;
	        }
		}
		
		return true;
	}
	
	/// Find and update the available USB accessory
	private boolean UpdateAccessory()
	{
		if (_getUsbCbk == null)
		{
			return false;
		}
		
		try
		{
			// Returns true when _usbAcc changed, including to null, and false when it is
			// unchanged, no provider is set or the lookup throws.
			if (_usbAcc == null)
			{
				_usbAcc = _getUsbCbk.AccessoryGet();
				Log.i(TAG(), "UpdateAccessory: " + (_usbAcc == null ? "NULL" : _usbAcc.toString()));
				return _usbAcc != null;
			}
			else
			{
                UsbAccessory newUsbAcc = _getUsbCbk.AccessoryGet();
                if (newUsbAcc == null)
                {
                    _usbAcc = null;
                    Log.i(TAG(), "UpdateAccessory: no accessory found");
                    return true;
                }
                else if (_usbAcc.hashCode() == newUsbAcc.hashCode())
                {
                    // Equal hash codes count as the same accessory.
                    return false;
                }
                else
                {
                    _usbAcc = newUsbAcc;
                    Log.i(TAG(), "UpdateAccessory: " + _usbAcc.toString());
                    return true;
                }
            }
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return false;
	}
	
	@Override
	public boolean ProtocolStop(boolean disconnect)
	{
		_keepConn = false;
		// Cleared before the descriptor is closed, so the reader loop ends and its failure path,
		// which checks _running, is skipped.
		_running = false;
		
		if (fileDescriptor != null)
		{
			try
			{
				// Closing the descriptor is what makes the blocking read in the reader return.
				fileDescriptor.close();
				
				// Kill thread
				UtilitiesAndroid.ThreadKill(_thr, 2000);
			}
			catch (Exception ex)
			{
				Log.e(TAG(), "Failed to close USB file descriptor: " + ex.toString());
                // A close failure returns before the disconnection is raised and before auto scan
                // is enabled again.
                return false;
			}
		}
		
		if (_notifyDisc)
		{
			_notifyDisc = false;
            // Notify the disconnection
            ConnectionStatusChangedRaise(false);
            // Auto scan is enabled again
            if (_conMng != null)
            {
            	_conMng.UsbAccessoryAutoScan(true);
            }
		}

		return true;
	}

    /// Set the connection manager and subscribe to its events
    public void ConnectionManagerSet(UsbConnectionManager conMng)
    {
        // Same manager: nothing to do, so the listener is never added twice.
        if (_conMng == conMng)
        {
            return;
        }

        if (_conMng != null)
        {
            _conMng.UsbConnectedListenerRemove(_conList);
        }

        _conMng = conMng;
        _conMng.UsbConnectedListenerAdd(_conList);
    }
	
	@Override
	public boolean ProtocolComChannelIsOpen()
	{
		return _running;
	}
	
	@Override
	public boolean ProtocolStartedGet()
	{
		return _running;
	}
	
	@Override
	public int EventThreadIDGet()
	{
		return 0;
	}
	
	/// Transmit byte array
	@Override
	public SendDataResult SendData(byte[] buffer)
	{
		// Sends are refused while _running is not set.
		if (!_running)
		{
			return SendDataResult.PROTOCOL_NOT_RUNNING;
		}
		
		try
		{
			outputStream.write(buffer);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return SendDataResult.MESSAGE_FAILED;
		}
		
		return SendDataResult.OK;
	}
	
	// Read method
	Runnable _readerMain = new Runnable()
	{
		@Override
		public void run()
		{
			// We're running: _running was set by ProtocolStart before this thread started
			
			while (_running) 
			{
				int bytesRead = 0;
				try 
				{
					// Blocks until data arrives. The same _rdBuff is reused for every read, so
					// handlers must take what they need before returning.
					bytesRead = inputStream.read(_rdBuff);
					// Only positive counts are forwarded; zero and -1 just loop again.
					if (bytesRead > 0)
					{	// Notify client
						NewByteReceivedHandlerRaise(_rdBuff, 0, bytesRead);
					}
				} 
				catch (Exception ex) 
				{
					Log.e(TAG(), "Exception in UsbAccessoryThread: " + ex.toString());
					ex.printStackTrace();
					// Check if  we're running
					if (_running)
					{
						// Reached only on an unexpected read failure; after ProtocolStop, _running
						// is already false and this part is skipped.
						_running = false;
						if (fileDescriptor != null)
						{
							try
							{
								fileDescriptor.close();
								
								// Kill thread
								UtilitiesAndroid.ThreadKill(_thr, 2000);
							} 
							catch (Exception eex)
							{
                                Log.e(TAG(), "Failed to close USB file descriptor: " + eex.toString());
                            }
						}
						
						if (_notifyDisc)
						{
							_notifyDisc = false;
				            // Notify the disconnection
				            ConnectionStatusChangedRaise(false);
				            if (_conMng != null)
				            {
				            	// Here the manager is told of a forced disconnection, instead of
				            	// auto scan being enabled as ProtocolStop does.
				            	_conMng.UsbAccessoryForceDisconnection(true);
				            }
						}
					}
				}
			}
		}
	};
}
