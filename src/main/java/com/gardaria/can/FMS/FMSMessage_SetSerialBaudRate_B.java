/*
 * Builds the baud-rate command: Encode writes 'B' and the rate in decimal, e.g. 57600 gives
 * payload "B57600", then frames it.
 */
package com.gardaria.can.FMS;

import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;

class  FMSMessage_SetSerialBaudRate_B extends FMSMessage
{

	private int _baudRate;
	public int BaudRate() {
		return _baudRate;
	}
	
	public FMSMessage_SetSerialBaudRate_B (int baudRate) 
	{
		super();
		_fromDevice = false;
		_baudRate = baudRate;
		_decoded = true;
	}
	
	@Override
	public void Encode()
	{
		ArrayList<Byte> tmp = new ArrayList<Byte> (20);
		tmp.add(FMSMessage.B);
		AddInt( tmp, _baudRate);		
		_rawMessage = AddFMSFormatting(Utilities.ToByteArray(tmp));
		_encoded = true;
	}

}
