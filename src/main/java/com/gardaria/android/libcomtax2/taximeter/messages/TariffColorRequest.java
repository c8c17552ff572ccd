/*
 * Builds the TY message with an empty body. The colour reply comes back under the reversed code YT
 * and is decoded by TariffColorResponse. The ComTax2Message constructor wraps a received message.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class TariffColorRequest extends ComTax2Message
{
	public static final String COMMAND = "TY";

	public TariffColorRequest()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
	}
	
	public TariffColorRequest(ComTax2Message ctm)
	{
		super(ctm);
	}
		
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		return new MessageField[0];
	}
}
