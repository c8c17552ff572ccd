/*
 * Represents the "B8" reply from taximeter to PC, a one-byte result of a pricing settings request.
 * shouldFire reports whether OnBlueBirdPricingSettingsResponseReceived has listeners, and fire
 * hands the message to them. getResult turns the stored value into a
 * BlueBirdTariffSettingsSetResults.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.BlueBirdTariffSettingsSetResults;

public class BlueBirdPricingSettingsResponse extends ComTax2Message implements ITaximeterMessage
{
	public static final String COMMAND = "B8";

	public BlueBirdPricingSettingsResponse()
	{
		super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
	}

	public BlueBirdPricingSettingsResponse(ComTax2Message msg)
	{
		super(msg);
	}

	@SuppressWarnings("unchecked")
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		return new MessageField[]
		{
				new MessageField<Integer>(FieldType.CT2Byte, 1, 0),
		};

	}

	@Override
	public void fire(TaximeterManager manager)
	{
		manager.OnBlueBirdPricingSettingsResponseReceived.fire(manager, this);
	}

	@Override
	public boolean shouldFire(TaximeterManager manager)
	{
		return manager.OnBlueBirdPricingSettingsResponseReceived.getRegisteredListenersCount() > 0;
	}

	public BlueBirdTariffSettingsSetResults getResult()
	{
		// byteValue keeps only the low 8 bits, so an Integer 1 and a Byte 1 map to the same
		// result.
		return BlueBirdTariffSettingsSetResults.getValue(((Number)_fields[0].value).byteValue());
	}
}
