/*
 * Builds the 0Y message with an empty body. The reply uses the same command code and is decoded by
 * TariffBlockResponse. The ComTax2Message constructor wraps an already received message.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class TariffBlockRequest extends ComTax2Message
{
	public static final String COMMAND = "0Y";

	public TariffBlockRequest()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
	}
	
	public TariffBlockRequest(ComTax2Message ctm)
	{
		super(ctm);
	}
		
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		return new MessageField[0];
	}
}
