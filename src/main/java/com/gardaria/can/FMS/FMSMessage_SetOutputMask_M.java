/*
 * Builds the output-mask command: Encode writes 'M', the index character ('0' plus index), then
 * the long returned by the mask's MaskGet in decimal. E.g. index 1 and mask 255 give payload
 * "M1255".
 */
package com.gardaria.can.FMS;

import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;

class  FMSMessage_SetOutputMask_M extends FMSMessage
{

	private OutputMask _outputMask;
	private byte _msgIndex;
	public OutputMask OutputMask() {
		return _outputMask;
	}
	
	public byte MsgIndex() {
		return _msgIndex;
	}
	
	public FMSMessage_SetOutputMask_M (OutputMask outputMask, byte msgIndex) 
	{
		super();
		_fromDevice = false;
		_msgIndex = msgIndex;
		_outputMask = outputMask;
		_decoded = true;
	}
	
	@Override
	public void Encode()
	{
		ArrayList<Byte> tmp = new ArrayList<Byte> (25);
		tmp.add(FMSMessage.M);
		tmp.add(this.GetCharIndex(_msgIndex));
		AddLong( tmp, _outputMask.MaskGet());		
		_rawMessage = AddFMSFormatting(Utilities.ToByteArray(tmp));
		_encoded = true;
	}

}
