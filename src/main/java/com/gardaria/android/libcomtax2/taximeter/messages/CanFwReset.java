/*
 * Builds the "X3" command from PC to taximeter, which has no body. The second constructor wraps a
 * received message.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class CanFwReset extends ComTax2Message
{
	
	public static String COMMAND = "X3";

	public CanFwReset()
	{
		super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected MessageField[] getMessageBodyDefinition(int msgBodyLength)
	{
		// An empty definition means no body fields are written or read.
		return new MessageField[]
		{
		};
	}
	
	public CanFwReset(ComTax2Message msg)
	{
		super(msg);		
	}
}
