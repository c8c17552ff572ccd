/*
 * Builds the header command. The constructor throws if the header contains '|', the CR LF pair or
 * '~'; a lone CR or LF is accepted. A null header becomes empty and anything longer than 32
 * characters is cut to its first 32. Encode writes 'H' plus the header bytes, so an empty header
 * sends just 'H'.
 */
package com.gardaria.can.FMS;

import com.gardaria.protocols.Utils.Utilities;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

class  FMSMessage_SetHeader_H extends FMSMessage
{
	
	private String Header;
	public FMSMessage_SetHeader_H (String header) throws Exception 
	{
		super();
		if (	header != null && (
				header.lastIndexOf("|") >= 0 ||
				header.lastIndexOf("\r\n") >= 0 ||
				header.lastIndexOf(FMSMessage.StartChar) >= 0 ))
			throw new Exception("Header can't contain \"|\" or [Cr][Lf] or \"~\"");
		
		_fromDevice = false;
		if (header == null)
			Header = "";
		else if (header.length () > 32)
			Header = header.substring(0,32);
		else
			Header = header;
		
		_decoded = true;
	}
	
	@Override
	public void Encode()
	{
		ArrayList<Byte> tmp = new ArrayList<Byte> (40);
		tmp.add(FMSMessage.H);
		
		if (Header.length() > 0)
			AddByteArray(tmp, Header.getBytes(StandardCharsets.US_ASCII));
		
		_rawMessage = AddFMSFormatting(Utilities.ToByteArray(tmp));
		_encoded = true;
	}

}
