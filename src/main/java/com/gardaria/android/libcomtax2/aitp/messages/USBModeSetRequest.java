/*
 * Builds the DB request that sets a USB mode, carrying the mode's byte as the only body field.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.objects.USBModes;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class USBModeSetRequest extends ComTax2Message
{
	public static String COMMAND = "DB";


	public USBModeSetRequest(USBModes mode)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);
		// mode must be non-null. The byte from getValue is stored rather than the enum itself, and
		// USBModeResponse.getUSBMode maps such a byte back through USBModes.getValue.
		_fields[0].value = mode.getValue();
	}

	public USBModeSetRequest(ComTax2Message parentMessage)
	{
		super(parentMessage);
	}



	@Override
	protected MessageField[] getMessageBodyDefinition(int messageVersion)
	{
		return new MessageField[] { new MessageField<Byte>(FieldType.CT2Byte, 1, (byte)0) };
	}

}
