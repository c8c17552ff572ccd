/*
 * Defines the USB mode query, which has no body. USBModeSetRequest and USBModeResponse reuse the
 * same DB command but carry a one-byte body.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class USBModeRequest extends ComTax2Message
{
	public static String COMMAND = "DB";

	public USBModeRequest()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
	}

	public USBModeRequest(ComTax2Message parentMessage)
	{
		super(parentMessage);
	}



	@Override
	protected MessageField[] getMessageBodyDefinition(int messageVersion)
	{
		// An empty body, unlike the one-byte body of USBModeSetRequest, for every messageVersion.
		return new MessageField[] {};
	}

}
