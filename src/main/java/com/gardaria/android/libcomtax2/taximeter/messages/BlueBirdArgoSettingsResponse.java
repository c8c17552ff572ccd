/*
 * Represents the "B7" reply from taximeter to PC, whose body is a single byte holding the outcome
 * of a settings request. shouldFire reports whether OnBlueBirdArgoSettingsResponseReceived has
 * listeners, and fire passes this message to them. getResult maps the stored byte to a
 * BlueBirdTariffSettingsSetResults value.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.BlueBirdTariffSettingsSetResults;

public class BlueBirdArgoSettingsResponse extends ComTax2Message implements ITaximeterMessage
{
	public static final String COMMAND = "B7";

	public BlueBirdArgoSettingsResponse()
	{
		super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
	}

	public BlueBirdArgoSettingsResponse(ComTax2Message msg)
	{
		super(msg);
	}

	@SuppressWarnings("unchecked")
	protected MessageField[] getMessageBodyDefinition(int msgBodyLength)
	{
		return new MessageField[]
		{
				new MessageField<>(FieldType.CT2Byte, 1, (byte) 0),
		};

	}

	@Override
	public void fire(TaximeterManager manager)
	{
		manager.OnBlueBirdArgoSettingsResponseReceived.fire(manager, this);
	}

	@Override
	public boolean shouldFire(TaximeterManager manager)
	{
		// Returns false when the event has no registered listeners.
		return manager.OnBlueBirdArgoSettingsResponseReceived.getRegisteredListenersCount() > 0;
	}

	public BlueBirdTariffSettingsSetResults getResult()
	{
		// The direct Byte cast requires the field to hold a Byte, which the (byte) 0 default in
		// the body definition provides.
		return BlueBirdTariffSettingsSetResults.getValue((Byte)_fields[0].value);
	}
}
