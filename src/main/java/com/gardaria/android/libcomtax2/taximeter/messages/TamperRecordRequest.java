/*
 * Builds the C8 message, whose body is a single one-byte field carrying a unit number. The byte
 * constructor fills that field for sending, and the ComTax2Message constructor wraps a message
 * already received. The layout is the same for any body length.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class TamperRecordRequest extends ComTax2Message
{
	public static final String COMMAND = "C8";


	public TamperRecordRequest(byte unit)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
		
		_fields[0].value = unit;
	}
	
	public TamperRecordRequest(ComTax2Message ctm)
	{
		super(ctm);
	}
		
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		return new MessageField[]
		{
				new MessageField<Integer>(1, FieldType.CT2Byte, 0)
		};
	}
}
