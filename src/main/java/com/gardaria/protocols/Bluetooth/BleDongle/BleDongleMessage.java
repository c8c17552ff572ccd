/*
 * Base for parsed dongle replies: Init keeps the received frame and splits its parameter text on
 * commas into _params, which subclasses read by index.
 */
package com.gardaria.protocols.Bluetooth.BleDongle;

import com.gardaria.protocols.GenericProtocols.StringWithCrcParser;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

public abstract class BleDongleMessage {
	StringWithCrcParser.StringWithCRCDataReceivedEventArgs _msg;
	String[] _params;

	protected void Init(StringWithCrcParser.StringWithCRCDataReceivedEventArgs msg) {
		_msg = msg;
		//parameters start after data start, command and '=' (8 bytes)
		if(_msg._data.length>10)
		{
			// The length minus 10 drops the 8 leading bytes and the last two bytes; a 14-byte
			// frame yields 4 parameter bytes.
			String pars = SerializeData.ToString(_msg._data,8,_msg._data.length-10);
			_params = Utilities.StringSplit(pars, new char[] {','});
		}
		else
			_params = new String[0];
	}

	public String Command(){
		return SerializeData.ToString(_msg._data,2,5);
	}

	public String[] Params() {
		return _params;
	}
}
