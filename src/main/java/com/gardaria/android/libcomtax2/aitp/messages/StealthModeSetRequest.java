/*
 * Builds the PC-to-AITP HH request with a status byte and, through the second constructor, an
 * optional auxiliary input byte. The body length passed to the superclass, 1 or 2, picks the field
 * list in getMessageBodyDefinition.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class StealthModeSetRequest extends ComTax2Message {
	public static String COMMAND = "HH";

	public StealthModeSetRequest(short status) {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
		// The short is narrowed to its low eight bits without a range check: 300 becomes 44, since
		// 300 - 256 = 44.
		_fields[0].value = (byte)status;
	}
	
	public StealthModeSetRequest(short status, Byte auxInputState) {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), auxInputState == null ? 1 : 2, DestinationDevices.PC, DestinationDevices.AITP);
		_fields[0].value = (byte)status;
		if (auxInputState != null) {
			_fields[1].value = auxInputState;			
		}
	}
	
	

	public StealthModeSetRequest(ComTax2Message msg) {
		super(msg);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		switch (bodyLength) {
		case 1:
			return new MessageField[] { new MessageField(FieldType.CT2Byte, 1, (byte)0) };
		case 2:
			return new MessageField[] { new MessageField(FieldType.CT2Byte, 1, (byte)0), new MessageField(FieldType.CT2Byte, 1, (byte)0) };
		}
		// Any other length, such as 0 or 3, is rejected with IllegalArgumentException.
		throw new IllegalArgumentException(String.format("BodyLength %1$d is not supported.", bodyLength));
	}
}
