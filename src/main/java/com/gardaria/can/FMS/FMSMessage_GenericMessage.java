/*
 * Sends caller-supplied bytes; Encode adds FMS framing only when requested, otherwise the bytes go
 * out unchanged.
 */
package com.gardaria.can.FMS;

class  FMSMessage_GenericMessage extends FMSMessage
{
	boolean _format = false;
	
	public FMSMessage_GenericMessage (byte[] rawMessage, boolean addFMSFormatting) 
	{
		_fromDevice = true;
		_format = addFMSFormatting;
		_rawMessage = rawMessage;
	}
			
	@Override
	public void Encode()
	{
		
		if (_format)
		{
			_rawMessage = this.AddFMSFormatting(_rawMessage);
		}
		_encoded = true;
	}
	

}
