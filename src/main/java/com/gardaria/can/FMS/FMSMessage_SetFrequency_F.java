/*
 * Builds the output-frequency command: 'F', one index character ('0' plus index), then the time in
 * decimal. E.g. index 2 and time 500 give payload "F2500"; only a one-character index keeps the
 * boundary between index and digits unambiguous.
 */
package com.gardaria.can.FMS;

import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;

class  FMSMessage_SetFrequency_F extends FMSMessage
{

	private int _outputTime;
	public int OutputTime() {
		return _outputTime;
	}
	private byte _msgIndex;
	public byte MsgIndex() {
		return _msgIndex;
	}
	
	public FMSMessage_SetFrequency_F (int outputTime, byte msgIndex) 
	{
		super();
		_fromDevice = false;
		_outputTime = outputTime;
		_msgIndex = msgIndex;
		_decoded = true;
	}
	
	@Override
	public void Encode()
	{
		ArrayList<Byte> tmp = new ArrayList<Byte> (25);
		tmp.add(FMSMessage.F);
		tmp.add(this.GetCharIndex(_msgIndex));
		AddInt( tmp, _outputTime);		
		_rawMessage = AddFMSFormatting(Utilities.ToByteArray(tmp));
		_encoded = true;
	}

}
