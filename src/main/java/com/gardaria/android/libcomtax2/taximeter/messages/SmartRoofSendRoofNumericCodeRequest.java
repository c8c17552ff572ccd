/*
 * Builds the "R1" request from PC to TAX whose body is the single requestId byte given to the
 * constructor; the second constructor wraps an existing generic message instead.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class SmartRoofSendRoofNumericCodeRequest extends ComTax2Message
{
	public static final String COMMAND = "R1";

	/**
	 * The requestId replaces the 0x00 default of the only body field.
	 */
	public SmartRoofSendRoofNumericCodeRequest(byte requestId)
	{
		super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

		_fields[0].value = requestId;
	}

	public SmartRoofSendRoofNumericCodeRequest(ComTax2Message msg)
	{
		super(msg);
	}

	@Override
	protected MessageField<?>[] getMessageBodyDefinition(int version)
	{
		return new MessageField<?>[]
				{
						new MessageField<>(1, FieldType.CT2Byte, (byte) 0x00),
				};
	}
}
