package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class TemperatureThresholdSetRequest extends ComTax2Message
{
	public static String COMMAND = "FW";


	/**
	 * threshold is sent as a signed byte. Any value from -128 to 127 fits, so a threshold of -10 is
	 * carried unchanged.
	 */
	public TemperatureThresholdSetRequest(byte threshold)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
		_fields[0].value = threshold;
	}

	public TemperatureThresholdSetRequest(ComTax2Message parentMessage)
	{
		super(parentMessage);
	}



	@Override
	protected MessageField[] getMessageBodyDefinition(int messageVersion)
	{
		return new MessageField[] { new MessageField<Byte>(FieldType.CT2SByte, 1, (byte)0) };
	}

}
