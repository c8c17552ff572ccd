/*
 * Decodes the taximeter's "AI" reply, whose only content is one byte exposed by getMessageId, and
 * forwards it to the manager's OnSmartRoofMessageSentResponseReceived event through fire;
 * shouldFire reports whether any listener is registered so dispatch can be skipped.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;

public class SmartRoofMessageSentResponse  extends ComTax2Message implements ITaximeterMessage
{
	public static final String COMMAND = "AI";

	public SmartRoofMessageSentResponse()
	{
		super ((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
	}

	public SmartRoofMessageSentResponse(ComTax2Message msg)
	{
		super(msg);
	}

	/**
	 * The argument does not change anything here; the layout is always a single byte.
	 */
	@Override
	protected MessageField<?>[] getMessageBodyDefinition(int version)
	{
		return new MessageField<?>[]
				{
						new MessageField<>(1, FieldType.CT2Byte, 0),
				};
	}

	@Override
	public void fire(TaximeterManager source)
	{
		source.OnSmartRoofMessageSentResponseReceived.fire(source, this);
	}

	@Override
	public boolean shouldFire(TaximeterManager source)
	{
		return source.OnSmartRoofMessageSentResponseReceived.getRegisteredListenersCount() > 0;
	}

	/**
	 * Returns the single body byte as parsed, unchanged.
	 */
	public byte getMessageId()
	{
		return (byte)_fields[0].value;
	}
}
