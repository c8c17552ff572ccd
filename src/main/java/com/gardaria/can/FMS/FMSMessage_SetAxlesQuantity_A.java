/*
 * Builds the axle-count command: Encode writes 'A' followed by the quantity in decimal ASCII and
 * frames it, e.g. 4 gives "~A4*", two CRC characters, CR and LF.
 */
package com.gardaria.can.FMS;

import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;

class  FMSMessage_SetAxlesQuantity_A extends FMSMessage
{

	private int _axlesQuantity;
	public int AxlesQuantity()
	{
		return _axlesQuantity;
	}
	
	public FMSMessage_SetAxlesQuantity_A (int axlesQuantity) 
	{
		super();
		_fromDevice = false;
		_axlesQuantity = axlesQuantity;
		_decoded = true;
	}
	
	@Override
	public void Encode()
	{
		ArrayList<Byte> tmp = new ArrayList<Byte> (20);
		tmp.add(FMSMessage.A);
		AddInt( tmp, _axlesQuantity);		
		_rawMessage = AddFMSFormatting(Utilities.ToByteArray(tmp));
		_encoded = true;
	}

}
