/*
 * Builds a start command that carries two byte parameters, both typed CT2Byte, which default to
 * zero in the body definition.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class SystemStartAndroid extends ComTax2Message
{
	public static String COMMAND = "SB";




	public SystemStartAndroid(byte param1, byte param2)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
		// Slots 0 and 1 follow the order of the two fields declared in getMessageBodyDefinition.
		// The base constructor must already have filled _fields by the time these lines run.
		_fields[0].value = param1;
		_fields[1].value = param2;
	}

	public SystemStartAndroid(ComTax2Message parentMessage)
	{
		super(parentMessage);
	}



	@Override
	protected MessageField[] getMessageBodyDefinition(int messageVersion)
	{
		// The body has the same two-byte layout for every messageVersion.
		return new MessageField[]{new MessageField<Byte>(FieldType.CT2Byte, 1, (byte)0),
								  new MessageField<Byte>(FieldType.CT2Byte, 1, (byte)0)};
	}

}
