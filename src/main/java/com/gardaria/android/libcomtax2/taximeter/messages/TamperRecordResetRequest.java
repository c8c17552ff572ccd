/*
 * Builds the C9 message, which carries one record-type byte taken from a TamperRecordTypes value.
 * The ComTax2Message constructor wraps an existing message instead.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.objects.TamperRecordTypes;

public class TamperRecordResetRequest extends ComTax2Message
{
	public static final String COMMAND = "C9";

	public TamperRecordResetRequest(TamperRecordTypes recordType)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
		
		// The byte comes from getValue(), so a null recordType throws NullPointerException at this
		// point.
		_fields[0].value = recordType.getValue();
	}
	
	public TamperRecordResetRequest(ComTax2Message ctm)
	{
		super(ctm);
	}
		
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		return new MessageField[]
		{
				new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0)
		};
	}
}
