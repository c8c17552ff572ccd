/*
 * Builds the PC-to-AITP SR request carrying one byte, a seconds count limited to 0 through 255.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class SystemRestartWatchdogSetRequest extends ComTax2Message {
	public static String COMMAND = "SR";

	public SystemRestartWatchdogSetRequest(short seconds)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
		// The check runs after the superclass constructor but before the value is narrowed. 255 is
		// stored as the bit pattern 0xFF, which Java reads back as -1, while 256 or -1 are
		// rejected.
		if (seconds < 0 || seconds > 255)
			throw new IllegalArgumentException("Argument 'seconds' is outside of the allowed range (from 0 to 255)");
		_fields[0].value = (byte)seconds;
	}

	public SystemRestartWatchdogSetRequest(ComTax2Message msg)
	{
		super(msg);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		return new MessageField[] { new MessageField(FieldType.CT2Byte, 1, (byte)0) };
	}

}
