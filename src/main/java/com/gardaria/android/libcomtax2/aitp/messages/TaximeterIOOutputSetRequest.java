/*
 * Builds an output-set command whose body is two CT2Byte values, with signal lights first and
 * emergency lights second.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class TaximeterIOOutputSetRequest extends ComTax2Message
{
	public static String COMMAND = "D1";


	public TaximeterIOOutputSetRequest(byte signalLights, byte emergencyLights)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);

		// The arguments land in body slots 0 and 1 in the order of getMessageBodyDefinition, so
		// swapping the declaration order would swap which value goes in which position.
		_fields[0].value = signalLights;
		_fields[1].value = emergencyLights;

	}


	public TaximeterIOOutputSetRequest(ComTax2Message parentMessage)
	{
		super(parentMessage);
	}


	@Override
	protected MessageField[] getMessageBodyDefinition(int messageVersion)
	{
		// Both fields default to zero until the constructor sets them.
		return new MessageField[] {new MessageField<Byte>(FieldType.CT2Byte, 1, (byte)0),
								   new MessageField<Byte>(FieldType.CT2Byte, 1, (byte)0)};
	}
}
