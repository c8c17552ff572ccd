/*
 * Defines the I/O status query, which has no body. TaximeterIOStatusResponse uses a different
 * code, D4, and a two-byte body.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class TaximeterIOStatusRequest extends ComTax2Message
{

	public static String COMMAND = "D0";

	public TaximeterIOStatusRequest()
	{
		// The device order, PC then AITP, matches the other requests; the response classes pass
		// the two devices reversed.
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);

	}

	public TaximeterIOStatusRequest(ComTax2Message parentMessage)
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
