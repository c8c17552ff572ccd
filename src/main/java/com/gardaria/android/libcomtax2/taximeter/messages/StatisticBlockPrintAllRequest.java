/*
 * Builds the "BP" request from PC to TAX, which carries only its command characters: the body
 * definition is empty, so there are no fields to set.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class StatisticBlockPrintAllRequest extends ComTax2Message
{
	public static final String COMMAND = "BP";

	public StatisticBlockPrintAllRequest()
	{
		super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
	}

	public StatisticBlockPrintAllRequest(ComTax2Message msg)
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
