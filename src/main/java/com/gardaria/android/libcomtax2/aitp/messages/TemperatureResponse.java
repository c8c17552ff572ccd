/*
 * Reads a temperature reply with two CT2SByte fields, the current temperature and then the
 * threshold, and reports it through the AitpManager's OnTemperatureResponseReceived event. Its
 * command, FS, differs from the FR used by TemperatureRequest.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class TemperatureResponse extends ComTax2Message implements IAitpMessage
{
	public static String COMMAND = "FS";

	public TemperatureResponse()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
	}

	public TemperatureResponse(ComTax2Message parentMessage)
	{
		super(parentMessage);
	}



	@Override
	protected MessageField[] getMessageBodyDefinition(int messageVersion)
	{
		// Both fields are signed bytes, so each getter yields a Java byte from -128 to 127; for
		// example, a stored -5 comes back as -5.
		return new MessageField[] { new MessageField<Byte>(FieldType.CT2SByte, 1, (byte)0),
								    new MessageField<Byte>(FieldType.CT2SByte, 1, (byte)0)};
	}



	@Override
	public void fire(AitpManager mgr)
	{
		mgr.OnTemperatureResponseReceived.fire(mgr, this);
	}

	@Override
	public boolean shouldFire(AitpManager mgr)
	{
		// Returns false when nothing is registered on the event.
		return mgr.OnTemperatureResponseReceived.getRegisteredListenersCount() > 0;
	}

	public byte getTemperature()
	{
		// Field 0 holds the temperature; field 1, read by getTemperatureThreshold, holds the
		// threshold.
		return (Byte)_fields[0].value;
	}

	public byte getTemperatureThreshold()
	{
		return (Byte)_fields[1].value;
	}
}
