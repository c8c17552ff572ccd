/*
 * Builds the PC-to-AITP SC scanner command in two shapes: one carries the byte given to the
 * constructor, and the no-argument one carries no body. The _ask flag chooses which field list
 * getMessageBodyDefinition returns.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class ScannerCommandSend extends ComTax2Message
{
	public static String COMMAND = "SC";

	// When true, the command is sent without a body
	private boolean _ask = false;

	public ScannerCommandSend(byte isEnabled)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
		_fields[0].value = isEnabled;
	}

	public ScannerCommandSend(ComTax2Message msg)
	{
		super(msg);
	}

	public ScannerCommandSend()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
		_ask=true;
		// _ask only becomes true after the superclass constructor returns, so any field list built
		// during that call was made with _ask still false. Rebuilding it here leaves an empty
		// body.
		_fields = getMessageBodyDefinition(0);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		if(_ask)
			return new MessageField[] {};
		return new MessageField[] { new MessageField(FieldType.CT2Byte, 1, false) };
	}
}
