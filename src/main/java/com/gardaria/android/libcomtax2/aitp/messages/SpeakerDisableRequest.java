/*
 * Builds the PC-to-AITP MU request carrying a single boolean, the disable flag, stored in
 * _fields[0].
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class SpeakerDisableRequest extends ComTax2Message {
	public static String COMMAND = "MU";

	public SpeakerDisableRequest(boolean disable) {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
		_fields[0].value = disable;
	}

	public SpeakerDisableRequest(ComTax2Message msg) {
		super(msg);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength) {
		// One flag only, and bodyLength is ignored; the two-flag form of MU is
		// SpeakerDisableEnhRequest.
		return new MessageField[] { new MessageField(FieldType.CT2Bool, 1, false) };
	}
}
