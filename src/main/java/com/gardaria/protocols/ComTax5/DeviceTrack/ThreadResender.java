/*
 * Keeps a queue of messages whose send failed, mirrors it to Unsent.dat in the app files
 * directory, and resends them while the link is Connected. The public EnqueueUnSent adds a message
 * and rewrites the file; each main-loop pass polls messages one at a time, waits for an ack, and
 * on failure requeues at the tail and stops until the next pass. UnSentLoad restores the file into
 * the queue and moves the parser's message ID past every loaded ID. _unSentMsgsLck guards the
 * queue and the file rewrite.
 */
package com.gardaria.protocols.ComTax5.DeviceTrack;

import com.gardaria.protocols.ComTax5.ComTax5Parameter;
import com.gardaria.protocols.Logging.Log.LogType;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.ThreadLoop;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

class ThreadResender extends ThreadLoop
{
	static final String TAG = "RESEND";
	
	DeviceTrackManager _dtm;
	
	/**
	 * One queued message: its parameter list, when it was first queued, and how many resends have
	 * failed.
	 */
	private class UnsentMessage
	{
		public List<ComTax5Parameter> Pars;
		public Date FirstSendTry;
		public int TryNumber;
	}
	
	/**
	 * The message in flight; it is out of the queue until it is requeued or dropped.
	 */
	UnsentMessage _um;
	private Object _unSentMsgsLck = new Object();
	private Queue<UnsentMessage> _unSentMsgs = new LinkedList<UnsentMessage>();
	private String _unSentFile;
	
	ThreadResender(DeviceTrackManager dtm)
	{
		_dtm = dtm;		
		_unSentFile = _dtm._c.getFilesDir().getPath() + "/Unsent.dat";
		Init(60000,5,true,TAG);
	}

	public int QueueLen()
	{
		return _unSentMsgs.size();
	}	

	@Override
	protected void OnPreLoop()
	{		
		// The first pass waits 30 s.
		UtilitiesAndroid.ThreadSleep(30000);
	}		
	
	@Override
	protected void OnMainLoop()
	{
		// The queue is drained only while Connected; otherwise the pass does nothing.
		if (_dtm.Status().Status() ==  DeviceTrackStatusEnum.Connected)
		{
			while (_unSentMsgs.size() > 0)
			{
				// Stopping mid-drain saves the remaining queue to the file before leaving.
				if (StopRunningGet())
				{
					UnSentSave();
					return;
				}
					
				_dtm.Status().Ct5_ResendingMessage = true;
					
				UtilitiesAndroid.ThreadSleep(500);
	
				synchronized(_unSentMsgsLck)
				{
					// Polled under the lock because the public EnqueueUnSent adds under the same
					// lock.
					_um = _unSentMsgs.poll();
				}
	
				SendDataResult res = _dtm.SendMessageAndWaitAck(_um.Pars, _dtm.Config().AckTimeOut);
						
				if (res == SendDataResult.OK)
				{
					// Rewriting the file from the now-shorter queue keeps the sent message from
					// coming back after a restart.
					UnSentSave();
					UtilitiesAndroid.ThreadSleep(1000);		
					_dtm.Status().Ct5_ResendingMessage = false;			
				}
				else
				{
					// Failure requeues at the tail until 50 tries: a message at try 49 becomes 50
					// and is dropped. The break leaves the rest for the next pass.
					_um.TryNumber++;
							
					if (_um.TryNumber < 50)
					{
						EnqueueUnSent(_um);
					}
					else
					{
						_dtm.WriteLog(LogType.INF, "Message Dropped try: " + _um.TryNumber);
					}
					
					_dtm.WriteLog(LogType.INF, String.format("Resending Message Failed MsgID:%s Cmd:%s MessageDate:%s Try:%s Unsent:%S",
							ComTax5Parameter.ParameterListMessageIDGet(_um.Pars),ComTax5Parameter.ParameterListCommandGet(_um.Pars),Utilities.DateTimePrint(_um.FirstSendTry),_um.TryNumber,_unSentMsgs.size()));										

					break;
				}
			}
				
			// Deletes the file if the drain left the queue empty.
			UnSentFileCheckAndClear();
		}
	}

	/**
	 * Skipped while shutting down. Under the lock it truncates the file and writes one line per
	 * queued message: hex of the encoded parameters, '|', first-try time in milliseconds, '|', try
	 * count. A message that fails to encode is logged and skipped while the others are still
	 * written.
	 */
	public void UnSentSave()
	{			
		if (!_dtm.Status().IsShuttingDown)
		{
			synchronized(_unSentMsgsLck)
			{
				UnSentFileCheckAndClear();
			
				FileOutputStream file;
			
				try
				{
					file = new FileOutputStream(_unSentFile,false);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					_dtm.WriteLog(LogType.ERR, "error opening unsent messages file");
					return;
				}
			
				// Iterates an array copy of the queue.
				for (UnsentMessage um : _unSentMsgs.toArray(new UnsentMessage[0]))
				{
					try
					{
						String hexmsg = SerializeData.ToHexString(ComTax5Parameter.EncodeParameters(um.Pars)) + "|" + um.FirstSendTry.getTime() + "|" + um.TryNumber + '\n';
						file.write(SerializeData.ToByteArray(hexmsg));
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						_dtm.WriteLog(LogType.ERR, "error writing unsent messages");		
					}				
				}
			
				try
				{
					file.flush();
					file.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					_dtm.WriteLog(LogType.ERR, "error closing unsent messages file");
				}			
			}
		}
	}
	
	/**
	 * Deletes the file only when the queue is empty, under the same lock as the rewrite.
	 */
	public void UnSentFileCheckAndClear()
	{			
		synchronized(_unSentMsgsLck)
		{				
			if (_unSentMsgs.size() == 0)
			{
				try
				{
					File f = new File(_unSentFile);
						
					if (f.exists()) f.delete();
				}
				catch (Exception exa)
				{
					exa.printStackTrace();			
					_dtm.WriteLog(LogType.ERR, "Can't delete unsent message file: " + exa.toString());
				}
			}				
		}
	}	
	
	/**
	 * Reads the whole file, decodes each non-empty record, enqueues the ones that pass
	 * ParameterListCheck, then closes and deletes the file, since the queue now holds the data.
	 */
	public void UnSentLoad()
	{		
		File f = new File(_unSentFile);
		
		if (!f.exists()) return;
		
		FileInputStream file;
		
		try
		{
			file = new FileInputStream(_unSentFile);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			_dtm.WriteLog(LogType.ERR, "Can't open unsent message file ");
			return;
		}
		
		try
		{
			byte[] buf;
			
			buf = new byte[file.available()];		
			file.read(buf);
			int maxidpar = 0;
							
			String hex = SerializeData.ToString(buf);
	
			for (String msg : Utilities.StringSplit(hex, new char[]{}))
			{
				if (!Utilities.StringIsNullOrEmpty(msg))
				{
					try
					{
						String[] par = Utilities.StringSplit(msg, new char[]{});
																		
						// Two hex characters per byte, so a 20-character field gives 10 bytes.
						byte[] msgbytes = new byte[par[0].length()/2];
						SerializeData.HexString2ByteArray(par[0].toCharArray(), msgbytes, 0);
							
						UnsentMessage um = new UnsentMessage(); 
							
						um.Pars = ComTax5Parameter.DecodeParameters(msgbytes);						
							
						if (ComTax5Parameter.ParameterListCheck(um.Pars,msgbytes))
						{
							if (par.length > 1)
							{
								// A missing time field falls back to now and a missing try count
								// to 0.
								um.FirstSendTry = Utilities.DateTimeAndroidGet(Long.parseLong(par[1]));
							}
							else
							{
								um.FirstSendTry = Utilities.DateTimeNow();
							}
								
							if (par.length > 2)
							{
								um.TryNumber = Integer.parseInt(par[2]);
							}
							else
							{
								um.TryNumber = 0;
							}
								
							EnqueueUnSent(um);
							maxidpar = Math.max(maxidpar, ComTax5Parameter.ParameterListMessageIDGet(um.Pars));
						}
						else
						{
							_dtm.WriteLog(LogType.ERR, "Bad Massage Loading: " + msg);
						}
					}
					catch (Exception exa)
					{
						_dtm.WriteLog(LogType.ERR, "Exception on Massage Loading: " + msg);
					}
				}
			}				

			// Loaded IDs 12 and 40 set the next ID to 41; if nothing valid loads, it is set to 1.
			_dtm._dtc.CT5Parser().MessageIDSet(maxidpar+1);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			_dtm.WriteLog(LogType.ERR, "Can't read unsent message file: " + ex.toString());
		}
		
		try
		{
			file.close();
			f.delete();					
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			_dtm.WriteLog(LogType.ERR, "Can't close and delete unsent message file: " + ex.toString());
		}
	}
	
	/**
	 * Wraps a new parameter list with try count 0 and the current time, queues it and rewrites the
	 * file at once.
	 */
	public void EnqueueUnSent(List<ComTax5Parameter> pars)
	{			
		UnsentMessage um = new UnsentMessage();
		
		um.Pars = pars;
		um.TryNumber = 0;
		um.FirstSendTry = Utilities.DateTimeNow();
		
		EnqueueUnSent(um);
		UnSentSave();
	}	
	
	/**
	 * Adds under the lock without saving; the load and requeue paths use it.
	 */
	private void EnqueueUnSent(UnsentMessage par)
	{
		synchronized(_unSentMsgsLck)
		{				
			_unSentMsgs.add(par);
		}
	}	
}
