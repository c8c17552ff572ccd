/*
 * Defines the U2 USB PD status query, which has no body. The reply class, USBPDStatusResponse,
 * uses U3.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class USBPDStatusRequest extends ComTax2Message
{
	public static String COMMAND = "U2";

	public USBPDStatusRequest()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);

	}

	public USBPDStatusRequest(ComTax2Message parentMessage)
	{
		super(parentMessage);
	}



	@Override
	protected MessageField[] getMessageBodyDefinition(int messageVersion)
	{
		// No body fields for any messageVersion.
		return new MessageField[] { };
	}

}
