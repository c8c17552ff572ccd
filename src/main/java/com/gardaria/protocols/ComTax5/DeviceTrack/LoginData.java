/*
 * Holds the identity and version data a terminal reports at login: terminal, taximeter, modem and
 * SIM identifiers, the client clock and the protocol version pair. A new instance starts with
 * empty identifier strings, a fixed default date and the version pair 1.4 taken from Ver and
 * SubVer.
 */
package com.gardaria.protocols.ComTax5.DeviceTrack;

import com.gardaria.protocols.Utils.Utilities;

import java.util.Date;

class LoginData
{
	/**
	 * Ver and SubVer are the defaults the constructor copies into ClientProtocolVersion and
	 * ClientProtocolSubVersion.
	 */
	public static final byte Ver = 1;
	public static final byte SubVer = 4;
	
	public String TerminalType;
	public String TerminalHardwareID;
	public String TaximeterSerial;     		
	public String TaximeterType;          	
	public String TaximeterCarID;
	public String ModemIMEI;
	public String SimICCID;
	public Date ClientDateTime;
	public byte ClientProtocolVersion;                            
	public byte ClientProtocolSubVersion;                       
	public boolean ClientDateTimeIsUTC;
	
	public LoginData()
	{
		TerminalType = "";
		TerminalHardwareID = "";
		TaximeterSerial = "";
		TaximeterCarID = "";
		ModemIMEI = "";
		SimICCID = "";
		ClientProtocolVersion = Ver; 
		ClientProtocolSubVersion = SubVer;
		ClientDateTime = Utilities.DateTimeAndroidGet(2008, 0, 1).getTime();	
	}
	
	@Override
	public String toString()
	{
		return super.toString() +
			String.format("", ClientProtocolVersion,ClientProtocolSubVersion,TerminalHardwareID,TaximeterSerial,SimICCID);
	}
}
