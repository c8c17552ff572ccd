/*
 * Builds the "SY" request from PC to TAX whose single field is a boolean, set from the enable
 * argument in place of the false default; the second constructor wraps an existing generic message
 * instead.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class SynchroClockRequest extends ComTax2Message
{
	public static String COMMAND = "SY";

	public SynchroClockRequest(boolean enable)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

		_fields[0].value = enable;
	}

	public SynchroClockRequest(ComTax2Message msg)
	{
		super(msg);
	}

	@Override
	protected MessageField<?>[] getMessageBodyDefinition(int version)
	{
		return new MessageField<?>[]
				{
						new MessageField<>(1, FieldType.CT2Bool, false),
				};
	}
}
