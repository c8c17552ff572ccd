/*
 * Builds the D2 request, which has a CT2UInt16 timeout followed by two CT2Byte values passed as r
 * and g.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class TaximeterPulseOutputLightRequest extends ComTax2Message
{
	public static String COMMAND = "D2";


	public TaximeterPulseOutputLightRequest(int pulseOutputTimeout, byte r, byte g)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
		// The values fill slots 0, 1 and 2 in the declared order, so the timeout comes ahead of
		// the two bytes.
		_fields[0].value = pulseOutputTimeout;
		_fields[1].value = r;
		_fields[2].value = g;

	}


	public TaximeterPulseOutputLightRequest(ComTax2Message parentMessage)
	{
		super(parentMessage);
	}



	@Override
	protected MessageField[] getMessageBodyDefinition(int messageVersion)
	{
		// Returns the same three-field layout for every messageVersion.
		// TaximeterPulseOutputLightResponse shares the D2 code but declares a single boolean body.
		return new MessageField[] { new MessageField<Short>(FieldType.CT2UInt16, 1, (short)0),
								    new MessageField<Byte>(FieldType.CT2Byte, 1, (byte)0),
								    new MessageField<Byte>(FieldType.CT2Byte, 1, (byte)0)};
	}
}
