/*
 * Builds the PC-to-AITP MU request with two boolean fields, disable then enhanced, held in that
 * order in _fields. It shares the MU code with SpeakerDisableRequest, which carries only the first
 * flag.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class SpeakerDisableEnhRequest extends ComTax2Message {
	public static String COMMAND = "MU";

	public SpeakerDisableEnhRequest(boolean disable, boolean enhanced)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
		_fields[0].value = disable;
		_fields[1].value = enhanced;
	}

	public SpeakerDisableEnhRequest(ComTax2Message msg)
	{
		super(msg);
	}
	
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		// bodyLength is ignored, so this class always defines two flags whatever length it is
		// asked for.
		return new MessageField[] { new MessageField(FieldType.CT2Bool, 1, false), new MessageField(FieldType.CT2Bool, 1, false) };
	}
}
