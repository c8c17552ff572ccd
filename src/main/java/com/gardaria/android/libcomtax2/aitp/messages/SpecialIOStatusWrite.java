/*
 * Builds the PC-to-AITP WP request, which carries two bytes: _fields[0], set by setOutputMask, and
 * _fields[1], set by setOutputValues.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class SpecialIOStatusWrite extends ComTax2Message
{
	public static String COMMAND = "WP";

	public SpecialIOStatusWrite()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
	}

	public SpecialIOStatusWrite(ComTax2Message msg)
	{
		super(msg);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		// Both bytes default to 0 and bodyLength is ignored, so a message whose setters are never
		// called carries two zero bytes.
		return new MessageField[] { new MessageField(FieldType.CT2Byte, 1, (byte)0), new MessageField(FieldType.CT2Byte, 1, (byte)0) };
	}

	public void setOutputMask(byte msk)
	{
		_fields[0].value = msk;
	}

	public void setOutputValues(byte msk)
	{
		_fields[1].value = msk;
	}
}
