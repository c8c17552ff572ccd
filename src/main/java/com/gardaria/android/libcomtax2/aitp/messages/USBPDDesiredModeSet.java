/*
 * Builds the U1 request, which carries three CT2SByte values: power, voltage and current limit, in
 * that order.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class USBPDDesiredModeSet extends ComTax2Message
{
	public static String COMMAND = "U1";


	public USBPDDesiredModeSet(byte power, byte voltage, byte currentLimit)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);

		// Each argument is a Java byte, so every value lies in -128 to 127. The three values fill
		// slots 0, 1 and 2 in the declared order.
		_fields[0].value = power;
		_fields[1].value = voltage;
		_fields[2].value = currentLimit;

	}


	public USBPDDesiredModeSet(ComTax2Message parentMessage)
	{
		super(parentMessage);
	}


	@Override
	protected MessageField[] getMessageBodyDefinition(int messageVersion)
	{
		// All three fields default to zero and keep the same layout for every messageVersion.
		return new MessageField[] {new MessageField<Byte>(FieldType.CT2SByte, 1, (byte)0),
				                new MessageField<Byte>(FieldType.CT2SByte, 1, (byte)0),
				                new MessageField<Byte>(FieldType.CT2SByte, 1, (byte)0)};
	}
}
