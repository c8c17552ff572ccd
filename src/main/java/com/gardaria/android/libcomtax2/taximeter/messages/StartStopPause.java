/*
 * Builds the "PA" request from PC to TAX whose one-byte body is the operation code passed in; the
 * code is stored without any check, so every byte value is kept as given.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class StartStopPause extends ComTax2Message
{
	public static String COMMAND = "PA";

	public StartStopPause(byte operation)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

		_fields[0].value = operation;
	}

	public StartStopPause(ComTax2Message msg)
	{
		super(msg);
	}

	@Override
	protected MessageField<?>[] getMessageBodyDefinition(int version)
	{
		return new MessageField<?>[]
				{
						new MessageField<>(FieldType.CT2Byte, 1, (byte)0),
				};
	}
}
