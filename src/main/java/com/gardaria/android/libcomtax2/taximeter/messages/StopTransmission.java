/*
 * Builds the "SU" request from PC to TAX; its body definition is empty, so the message consists
 * only of the command characters and the device codes.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class StopTransmission extends ComTax2Message
{
	public static String COMMAND = "SU";

	public StopTransmission()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
	}

	public StopTransmission(ComTax2Message msg)
	{
		super(msg);
	}

	@Override
	protected MessageField<?>[] getMessageBodyDefinition(int version)
	{
		return new MessageField<?>[]
				{
				};
	}
}
