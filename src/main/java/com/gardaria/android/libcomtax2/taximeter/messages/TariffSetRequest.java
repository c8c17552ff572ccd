/*
 * Builds the TG message, whose body is one CT2Byte field holding a tariff number. The byte
 * constructor fills that field for sending, and the ComTax2Message constructor wraps a received
 * message.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class TariffSetRequest extends ComTax2Message
{
	public static final String COMMAND = "TG";

	public TariffSetRequest(byte tariffNumber)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
		
		// The tariff number fills the only body field, so the body is exactly one byte.
		_fields[0].value = tariffNumber;
	}
	
	public TariffSetRequest(ComTax2Message ctm)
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
