/*
 * Runs a repeating loop that keeps the tracking link to the remote endpoint up, reading and
 * updating the shared state in _dtm.Status(). Each pass walks a fixed chain of gates: tracking
 * enabled, taximeter initialised, a network active, a TCP connection made when Disconnected, a
 * periodic DNS recheck, a login while not Connected, then lite tracking, ping and silence timeout.
 * Any failed gate sleeps and ends the pass, so later steps run only when every earlier one passed.
 * ResolveDns and CheckIP share the _srv counter and the address comparator so resolved addresses
 * are picked in a stable order.
 */
package com.gardaria.protocols.ComTax5.DeviceTrack;

import android.net.ConnectivityManager;
import android.net.Network;

import com.gardaria.protocols.Logging.Log.LogType;
import com.gardaria.protocols.Logging.LogManager;
import com.gardaria.protocols.Net.UtilitiesNet;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.ThreadLoop;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

class ThreadCheckConn extends ThreadLoop
{
	static final String TAG = "THCONN"; 
	/**
	 * Incremented on each failed connect or login and only printed in logs; it is reset only after
	 * a failed DNS recheck.
	 */
	int _conFailure = 0;
	
	DeviceTrackManager _dtm;
	ConnectivityManager _cm;
	
    Comparator<InetAddress> _addrComp = new Comparator<InetAddress>() 
    { 
        @Override 
        public int compare(InetAddress o1, InetAddress o2) 
        { 
            String str1 = o1.getHostAddress(); 
            String str2 = o2.getHostAddress(); 
            return str1.compareTo(str2); 
        } 
    }; 	
		
	public ThreadCheckConn(DeviceTrackManager dtm)
	{
		_dtm = dtm;
		_cm = dtm._c.getSystemService(ConnectivityManager.class);
		Init(1000,5,true,TAG);
	}
	
	@Override
	protected void OnPreLoop()
	{
		// Waits 4 s before the first pass.
		UtilitiesAndroid.ThreadSleep(4000);
	}

	@Override
	protected void OnMainLoop()
	{	
		if (!_dtm.Enabled())
		{
			_dtm.WriteLog(LogType.DBG, "Device Track Disabled");
			UtilitiesAndroid.ThreadSleep(3000);
			return;			
		}
		
		if (!_dtm.Status().TaxInited)
		{
			_dtm.WriteLog(LogType.DBG, "Taximeter not inited");
			UtilitiesAndroid.ThreadSleep(3000);
			return;				
		}
	
		Network n = _cm.getActiveNetwork();
		
		if (n==null)
		{
			_dtm.WriteLog(LogType.INF, "Network not active " );
			// No active network forces Disconnected, so once a network returns the next pass
			// resolves and connects again.
			_dtm.Status().StatusSet(DeviceTrackStatusEnum.Disconnected);	
			UtilitiesAndroid.ThreadSleep(3000);
			return;						
		}
		
		// Only the Disconnected state resolves and opens a new TCP connection; any other state
		// goes straight on to the checks below.
		if (_dtm.Status().Status() == DeviceTrackStatusEnum.Disconnected)
		{
			InetAddress remote = ResolveDns();
			
			if (remote == null)
			{
				_dtm.WriteLog(LogType.WRN, "Unable to resolve: " + _dtm.Config().RemoteEndpointPort);
				UtilitiesAndroid.ThreadSleep(3000);
				return;					
			}
			
			_dtm.WriteLog(LogType.INF, "Connecting to " + remote+":"+_dtm.Config().RemoteEndpointPort);				
			
			// 10000 is handed to StartAndWaitConnectionSuccess as its wait limit.
			if (!_dtm.StartAndWaitConnectionSuccess(remote, _dtm.Config().RemoteEndpointPort, 10000))
			{
				_conFailure++;
				_dtm.Status().CurrentIP = null;
				_dtm.WriteLog(LogType.INF, "TCP Connection failure "+_conFailure);
				// A failed connect backs off for 20 s, longer than the 3 s used for the other
				// failures.
				UtilitiesAndroid.ThreadSleep(20000);					
				return;
			}
			else
			{
				// Stamping the last received time on connect restarts the ping and silence clocks,
				// so the checks at the end of this pass do not drop the new link at once.
				_dtm.Status().LastReceivedMessage = Utilities.DateTimeNow();
				// Remembered so CheckIP can later tell whether DNS still returns the address in
				// use.
				_dtm.Status().CurrentIP = remote; 
				_dtm.WriteLog(LogType.INF, "TCP Connected "+remote);
			}
		}
						
		// Rechecks DNS once LastCheckedDnsSpan exceeds RemoteEndpointDnsCheck; ResolveDns and
		// CheckIP both restamp LastCheckedDns.
		if (_dtm.Status().LastCheckedDnsSpan() > _dtm.Config().RemoteEndpointDnsCheck)
		{
			if (!CheckIP(_dtm.Status().CurrentIP))
			{
				// The endpoint no longer maps to the connected address, so the link is dropped and
				// marked Disconnected, and the next pass resolves it again.
				_dtm._ds.Disconnect();
				_dtm.Status().StatusSet(DeviceTrackStatusEnum.Disconnected);
				_conFailure = 0;
				UtilitiesAndroid.ThreadSleep(3000);
				return;
			}
		}
		
		// Login is retried on every pass while the status is anything but Connected.
		if (_dtm.Status().Status() != DeviceTrackStatusEnum.Connected)
		{
			if (!_dtm.SendLoginData(_dtm.Config().LoginAnswerTimeOut))
			{
				_conFailure++;
				_dtm.WriteLog(LogType.INF, "Login Answer not received "+_conFailure);
				UtilitiesAndroid.ThreadSleep(3000);
				return;
			}
		}
		
		// A lite tracking report goes out when either the time span or the distance since the last
		// one passes its configured limit.
		if ((_dtm.Status().LastLiteTrackingSpan() >= _dtm.Config().TrackingLiteTime) ||
		    (_dtm.Status().LastLiteTrackingDistDiff() > _dtm.Config().TrackingLiteDistance))
		{
			_dtm.SendTrackingLite();
		}
			
		// Pings only after silence longer than PingTime and only once logged in.
		if ((_dtm.Status().LastReceivedMessageSpan() > _dtm.Config().PingTime) &&
			_dtm.Status().Status() == DeviceTrackStatusEnum.Connected)
		{
			SendDataResult res = _dtm._dtc.SendPingAndWaitAck(_dtm.Config().AckTimeOut);
			
			if (res != SendDataResult.OK)
			{
				UtilitiesAndroid.ThreadSleep(3000);
			}
		}
			
		// This check runs even right after a failed ping, so a link silent past ConnectionTimeOut
		// is dropped in the same pass.
		if (_dtm.Status().LastReceivedMessageSpan() > _dtm.Config().ConnectionTimeOut)
		{
			_dtm.WriteLog(LogType.INF, "Disconnection message not received for too long "+_conFailure);
			_dtm._ds.Disconnect();
			_dtm.Status().StatusSet(DeviceTrackStatusEnum.Disconnected);
			UtilitiesAndroid.ThreadSleep(5000);									
		}
	}
	
	/**
	 * RemoteEndpointIP is first parsed as an IPv4 literal; if parsing throws it is treated as a
	 * host name, all its addresses are sorted and one is picked round-robin through _srv. Returns
	 * null when the literal cannot be turned into an address, the lookup is empty or the host is
	 * unknown.
	 */
	private InetAddress ResolveDns()
	{
		try
		{
			_dtm.Status().LastCheckedDns = Utilities.DateTimeNow();
			byte[] res = UtilitiesNet.IPV4AddressParse(_dtm.Config().RemoteEndpointIP);
			
			try
			{
				return InetAddress.getByAddress(res);
			}
			catch(Exception excaddr)
			{					
				return null;					
			}
		}
		catch (Exception ex)
		{
			try
			{
				InetAddress[] ips = InetAddress.getAllByName(_dtm.Config().RemoteEndpointIP);

				if (ips.length > 0)
				{
					Arrays.sort(ips,_addrComp);
					
					// _srv may be negative, keep the index inside the array
					int idx = (_srv++) % ips.length;
					// For example _srv = -7 with three addresses gives -7 % 3 = -1, corrected to
					// index 2, and _srv moves on to -6.
					if (idx < 0) idx += ips.length;
					InetAddress sel = ips[idx];
					_dtm.WriteLog(LogType.WRN, "DNS Resolved: "+ _dtm.Config().RemoteEndpointIP + " -> " + Utilities.ArrayPrint(" | ", ips)+" selected: "+sel);
					return sel;
				}
				else
				{
					_dtm.WriteLog(LogType.WRN, "DNS returned no IP "+ _dtm.Config().RemoteEndpointIP);
				}
			}
			catch (UnknownHostException e1)
			{
				e1.printStackTrace();
				_dtm.WriteLog(LogType.WRN, "Failed to resolve DNS "+ _dtm.Config().RemoteEndpointIP);
			}
		
			return null;
		}
	}
	
	/**
	 * Starts at a random int, so the first pick among resolved addresses varies between runs; it
	 * advances by one per host name resolution.
	 */
	private int _srv = new Random().nextInt();
	
	/**
	 * Returns false only when a literal address cannot be built or a non-empty lookup lacks
	 * current; an empty lookup or an exception counts as a pass and keeps the link.
	 */
	private boolean CheckIP(InetAddress current)
	{
		try
		{
			_dtm.Status().LastCheckedDns = Utilities.DateTimeNow();
			byte[] res = UtilitiesNet.IPV4AddressParse(_dtm.Config().RemoteEndpointIP);
			
			try
			{
				// A literal endpoint does not change, so any address built from it passes.
				InetAddress.getByAddress(res);
				return true;
			}
			catch(Exception excaddr)
			{					
				return false;					
			}
		}
		catch (Exception ex)
		{
			try
			{
				InetAddress[] ips = InetAddress.getAllByName(_dtm.Config().RemoteEndpointIP);
				
				if (ips.length > 0)
				{
					Arrays.sort(ips, _addrComp);

					for (int i = 0; i < ips.length; i++)
					{
						// A null current matches no entry, so a non-empty lookup then returns
						// false.
						if (ips[i].equals(current))
						{
							LogManager.Instance.WriteLog(0, LogType.DBG, "CheckIP: " + current + " Ok, DNS Resolved: " +
								_dtm.Config().RemoteEndpointIP + " -> " + Utilities.ArrayPrint(" | ", ips));

							return true;
						}
					}

					LogManager.Instance.WriteLog(0, LogType.WRN, "CheckIP: " + current + " Fail, DNS Resolved: "+
						_dtm.Config().RemoteEndpointIP + " -> " + Utilities.ArrayPrint(" | ", ips));

					// A mismatch rerolls _srv, so the next ResolveDns starts from a new random
					// position in the list.
					_srv = new Random().nextInt();
					return false;
				}
				
				LogManager.Instance.WriteLog(0, LogType.WRN, "CheckIP: DNS returned no IP, "+ _dtm.Config().RemoteEndpointIP);
				// An empty lookup keeps the working connection rather than dropping it.
				return true;
			}
			catch (Exception e1)
			{
				LogManager.Instance.WriteLog(0, LogType.WRN, "CheckIP: Exception resolving IP, "+ _dtm.Config().RemoteEndpointIP);						
			}
			
			return true;
		}
	}
}
