/*
 * Builds the operative-mode command: Encode writes 'O' followed by the mode number in decimal and
 * frames it, e.g. mode 2 gives payload "O2".
 */
package com.gardaria.can.FMS;

import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;

class  FMSMessage_SetOperativeMode_O extends FMSMessage
{

	private int _operativeMode;
	public int OperativeMode() {
		return _operativeMode;
	}
	
	public FMSMessage_SetOperativeMode_O (int operativeMode) 
	{
		super();
		_fromDevice = false;
		_operativeMode = operativeMode;
		_decoded = true;
	}
	
	@Override
	public void Encode()
	{
		ArrayList<Byte> tmp = new ArrayList<Byte> (25);
		tmp.add(FMSMessage.O);
		AddInt( tmp, _operativeMode);
		
		_rawMessage = AddFMSFormatting(Utilities.ToByteArray(tmp));
		_encoded = true;
	}

}
