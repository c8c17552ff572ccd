/*
 * Builds the PC-to-AITP SW request, which has no body; the copy constructor wraps an existing
 * ComTax2Message through the superclass.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class SystemRunningNotificationRequest extends ComTax2Message {
	public static String COMMAND = "SW";

	public SystemRunningNotificationRequest() {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
	}

	public SystemRunningNotificationRequest(ComTax2Message msg) {
		super(msg);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength) {
		// No fields, whatever bodyLength is passed.
		return new MessageField[] { };
	}
}
