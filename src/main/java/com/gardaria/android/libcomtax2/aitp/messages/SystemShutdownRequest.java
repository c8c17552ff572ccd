/*
 * Defines the shutdown command, which has no body and passes the PC and AITP devices to the base
 * class in the same order as the other requests here.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class SystemShutdownRequest extends ComTax2Message
{
	public static String COMMAND = "SH";

	public SystemShutdownRequest()
	{
		// The two characters of COMMAND become the two command bytes, 'S' then 'H'.
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);

	}

	public SystemShutdownRequest(ComTax2Message parentMessage)
	{
		super(parentMessage);
	}



	@Override
	protected MessageField[] getMessageBodyDefinition(int messageVersion)
	{
		// An empty array means the message carries no body fields, whatever messageVersion is.
		return new MessageField[] { };
	}

}
