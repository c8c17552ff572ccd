/*
 * Builds a one-field request that sends a single CT2Bool state.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class TaximeterIOTriggerSetRequest extends ComTax2Message
{
	public static String COMMAND = "D3";


	public TaximeterIOTriggerSetRequest(boolean state)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
		// state is stored boxed as a Boolean in slot 0, the only field that
		// getMessageBodyDefinition declares.
		_fields[0].value = state;

	}


	public TaximeterIOTriggerSetRequest(ComTax2Message parentMessage)
	{
		super(parentMessage);
	}



	@Override
	protected MessageField[] getMessageBodyDefinition(int messageVersion)
	{
		// The default false holds until the public constructor overwrites it.
		return new MessageField[] { new MessageField<Boolean>(FieldType.CT2Bool, 1, false) };
	}
}
