/*
 * Builds the PC-to-AITP PI request from three bytes, placed in _fields in argument order:
 * trigDigIO, triggerMask, then outputValues.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class SpecialIOTriggerSetRequest extends ComTax2Message
{
	public static String COMMAND = "PI";

	public SpecialIOTriggerSetRequest(byte trigDigIO, byte triggerMask, byte outputValues)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
		_fields[0].value = trigDigIO;
		_fields[1].value = triggerMask;
		_fields[2].value = outputValues;
	}

	public SpecialIOTriggerSetRequest(ComTax2Message msg)
	{
		super(msg);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		// Three one-byte fields with a default of 0, fixed whatever bodyLength is. The constructor
		// fills them by index, so reordering them here changes which argument lands in which byte.
		return new MessageField[] {
				new MessageField(FieldType.CT2Byte, 1, (byte)0),
				new MessageField(FieldType.CT2Byte, 1, (byte)0),
				new MessageField(FieldType.CT2Byte, 1, (byte)0),
		};
	}
}
