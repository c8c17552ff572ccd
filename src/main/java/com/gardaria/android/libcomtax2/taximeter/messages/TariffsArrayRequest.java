/*
 * Builds the TA message with an empty body. The reply uses the same TA code and is decoded by
 * TariffsArrayResponse into Tariff records. The ComTax2Message constructor wraps a received
 * message.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class TariffsArrayRequest extends ComTax2Message
{
	public static final String COMMAND = "TA";

	public TariffsArrayRequest()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
	}
	
	public TariffsArrayRequest(ComTax2Message ctm)
	{
		super(ctm);
	}
		
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		return new MessageField[0];
	}
}
