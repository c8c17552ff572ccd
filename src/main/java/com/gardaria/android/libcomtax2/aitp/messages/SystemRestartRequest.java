/*
 * Builds the PC-to-AITP SR request with an empty body; SystemRestartWatchdogSetRequest uses the
 * same SR code with a one-byte body.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class SystemRestartRequest extends ComTax2Message {
	public static String COMMAND = "SR";

	public SystemRestartRequest() {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
	}

	public SystemRestartRequest(ComTax2Message msg) {
		super(msg);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength) {
		// No fields, whatever bodyLength is passed.
		return new MessageField[] { };
	}
}
