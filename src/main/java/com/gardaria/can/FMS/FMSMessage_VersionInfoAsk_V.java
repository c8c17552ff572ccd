/*
 * Builds the version-info request for the device: Encode wraps a single V command byte in FMS
 * framing and marks the message encoded.
 */
package com.gardaria.can.FMS;

import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;

class  FMSMessage_VersionInfoAsk_V extends FMSMessage
{
	
	public FMSMessage_VersionInfoAsk_V () 
	{
		super();
		_fromDevice = false;
		_decoded = true;
	}
	
	@Override
	public void Encode()
	{
		ArrayList<Byte> tmp = new ArrayList<Byte> (1);
		tmp.add(FMSMessage.V);
		_rawMessage = AddFMSFormatting(Utilities.ToByteArray(tmp));
		_encoded = true;
	}

}
