/*
 * Wraps the AITP-to-PC HS message, whose one-byte body is returned by getStealthModeStatus. fire
 * forwards it to the manager's OnStealthModeStatusResponseReceived event, and shouldFire returns
 * true only when that event has at least one listener.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class StealthModeStatusResponse extends ComTax2Message implements IAitpMessage {
	public static String COMMAND = "HS";

	public StealthModeStatusResponse() {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
	}

	public StealthModeStatusResponse(ComTax2Message msg) {
		super(msg);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength) {
		// One byte field, fixed whatever bodyLength is.
		return new MessageField[] { new MessageField(1, FieldType.CT2Byte, 0) };
	}

	@Override
	public void fire(AitpManager manager)
	{
		manager.OnStealthModeStatusResponseReceived.fire(manager, this);
	}

	@Override
	public boolean shouldFire(AitpManager manager)
	{
		return manager.OnStealthModeStatusResponseReceived.getRegisteredListenersCount() > 0;
	}

	public byte getStealthModeStatus() {
		// Unboxes the stored value, so the field must hold a Byte; otherwise the cast throws
		// ClassCastException.
		return (byte)_fields[0].value;
	}
}
