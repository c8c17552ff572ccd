/*
 * Reads the one-byte USB mode reply and hands it to listeners of the manager's
 * OnUSBModeResponseReceived event. It shares the DB command with both USB mode requests and passes
 * the two devices in reversed order.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.USBModes;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class USBModeResponse extends ComTax2Message implements IAitpMessage
{
	public static String COMMAND = "DB";

	public USBModeResponse()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
	}

	public USBModeResponse(ComTax2Message parentMessage)
	{
		super(parentMessage);
	}



	@Override
	protected MessageField[] getMessageBodyDefinition(int messageVersion)
	{
		// The single CT2Byte field carries the raw mode value.
		return new MessageField[] { new MessageField<Byte>(FieldType.CT2Byte, 1, (byte)0) };
	}



	@Override
	public void fire(AitpManager mgr)
	{
		mgr.OnUSBModeResponseReceived.fire(mgr, this);
	}

	@Override
	public boolean shouldFire(AitpManager mgr)
	{
		// Returns false when no listener is registered.
		return mgr.OnUSBModeResponseReceived.getRegisteredListenersCount() > 0;
	}



	public USBModes getUSBMode()
	{
		// Translates the byte through USBModes.getValue on every call; unlike the status
		// responses, this class caches nothing.
		return USBModes.getValue((Byte)_fields[0].value);
	}
}
