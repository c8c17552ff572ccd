/*
 * Polls an RFID reader over a serial port and reports each poll's outcome to registered listeners.
 * Construction opens the port and prepares a timer. Each timer tick sends a UID request frame,
 * waits 200 ms, then reads whatever bytes have arrived and decodes a tag ID from a 17- or 23-byte
 * reply. Polling runs only between Enable and Disable. Every tick notifies each listener with the
 * result code and the decoded ID, which is empty, or an exception message, when nothing valid was
 * read.
 */
package com.gardaria.protocols.RFID;

import android.content.Context;

import com.gardaria.android.libio.ports.BufferedSerialPort;
import com.gardaria.android.libio.ports.SerialPorts;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.RefString;
import com.gardaria.protocols.Utils.TimerEx;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RFIDParser{

	static final byte Consts_SOH = 1 ;
	static final byte Consts_STX 	= 2;
	static final byte Consts_ETX  	= 3;
	static final byte Consts_EOT = 4;
	static final byte Consts_ENQ 	= 5;
	static final byte Consts_ACK = 6;
	static final byte Consts_NAK = 21;
	static final byte Consts_SYN 	= 22;
	static final byte Consts_CR  	= 13;
	public static final int Result_Ok = 0;
	public static final int Result_TimeOut = 1;
	public static final int Result_BadCrc = 2;
	public static final int Result_BadLength = 3;
	public static final int Result_Exception = 4;
	BufferedSerialPort _sp;

	//region Event
	
	public interface IRFIDTagReadListener {
        	public void OnTagRead(SendDataResult result, String UID);
	}
 
	private List<IRFIDTagReadListener> _evRFID = new ArrayList<IRFIDTagReadListener>();
	public void RFIDTagReadListenerAdd(IRFIDTagReadListener value) {
		_evRFID.add(value);
	}
	public void RFIDTagReadListenerRemove(IRFIDTagReadListener value) {
		_evRFID.remove(value);
	}

	//endregion

	TimerEx _tmr;
	public RFIDParser(Context context,SerialPorts com, int baud ) {
		super();
		Init(context, com.getPath(), baud);
	}
	public RFIDParser(Context context,SerialPorts com) {
		super();
		Init(context, com.getPath(), 19200);
	}
	
	public RFIDParser(Context context,String com  ) {
		super();
		Init(context, com, 19200);
	}
	public RFIDParser(Context context,String com, int baud  ) {
		super();
		Init(context, com, baud);
	}

	private void Init(Context context,String com, int baud ) {
		 _sp= new BufferedSerialPort(context,com, baud,false);

		 _tmr = new TimerEx();
		 // On each tick: request the UID, wait for the reply, then notify all listeners
		 _tmr.TickListenerAdd(new TimerEx.ITimerExTick() {
			// Reused across ticks; GetTagId resets it to an empty string before each read, so a
			// previous tick's ID never reaches listeners.
			RefString tag= new RefString();
			 @Override
			public void OnTimerTick(Object state) {
				 SendGetUID();
				 try {
					// Gives the reader time to answer, since the reply is read only once; a reply
					// still arriving after this pause yields a byte count other than 17 or 23 and
					// is reported as MESSAGE_FAILED.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				SendDataResult e= GetTagId(tag);
				for (IRFIDTagReadListener cb : _evRFID) {
					// Each listener is isolated so one that throws does not stop the rest from
					// being notified.
					try {
						cb.OnTagRead(e,tag.V);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
	try {
			_sp.open();
		} catch (IOException e) {
			// A port that fails to open makes the constructor throw, so no parser exists without
			// an open port.
			throw new IllegalStateException("Cannot open serial port " + com, e);
		}
	}
	
	public void Enable(){
		_tmr.Change(500,1000);
	}
	public void Disable(){
		_tmr.Disable();
	}
	SendDataResult SendGetUID( ){
		byte[] data=new byte[]{ 	Consts_SOH,
								0x46,
								0x46,
								Consts_ENQ,
								0,
								Consts_CR };
		
		// The checksum covers the first four bytes: 0x01^0x46^0x46^0x05 = 0x04, which equals EOT
		// and is therefore bumped to 0x05.
		data[4]=CalculateCrc(data,4);
 		try {
			_sp.write(data,6);
		} catch (IOException e) {
			return SendDataResult.DEVICE_ERROR;
		}
		return SendDataResult.OK;
	 
	}
	
	SendDataResult GetTagId(RefString tag)  {
 		try {
			tag.V="";
			int i = _sp.getBytesToRead();
			byte[] buff= new byte[ i];

		
			if(i>0)
			_sp.read(buff);
			
			// A 17-byte reply carries its checksum at index 15 over bytes 0 to 14 and an
			// 8-character ASCII UID starting at byte 6. The 23-byte form below holds 14
			// characters, with its checksum at index 21.
			if(i==17){
				byte c= CalculateCrc(buff, 15);
				if(c==buff[15])
				tag.V= new String(buff,6,8,StandardCharsets.US_ASCII);
				else
					return SendDataResult.PARAMETER_ERROR;
			}else if(i==23){
				byte c= CalculateCrc(buff, 21);
				if(c==buff[21])
				tag.V= new String(buff,6,14,StandardCharsets.US_ASCII);
				else
					return SendDataResult.PARAMETER_ERROR;

			}
			else return SendDataResult.MESSAGE_FAILED;
			 
			return SendDataResult.OK;
		  
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception, listeners get the exception message in place of an ID, together
			// with INTERNAL_EXCEPTION.
			tag.V= e.getMessage();
		}
		return SendDataResult.INTERNAL_EXCEPTION;
	}
	
	
	// XOR of the first 'from' bytes; values colliding with SOH, EOT or CR are bumped by one
	private byte CalculateCrc(byte[] lIn,int from)
	{
		byte lCrc = 0x00;
		for(int i = 0; i < from; i++)
		{
			lCrc ^= lIn[i];
		}
		
		if(lCrc==0x04||lCrc==0x0d||lCrc==0x01){
			lCrc++;
		}
		return lCrc;
	}
	

}
