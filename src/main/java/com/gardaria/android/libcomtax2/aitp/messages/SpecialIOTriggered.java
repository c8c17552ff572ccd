/*
 * Wraps the AITP-to-PC SV message, whose two-byte body holds a triggered digital IO byte followed
 * by the digital IO values. fire forwards it to the manager's OnSpecialIOTriggeredReceived event,
 * and shouldFire reports whether that event has listeners. The raw getters return each byte, and
 * the flag getters test AitpDigitalInputs bits in the second one.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.AitpDigitalInputs;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class SpecialIOTriggered extends ComTax2Message implements IAitpMessage {

	public static String COMMAND = "SV";

	public SpecialIOTriggered()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
	}

	public SpecialIOTriggered(ComTax2Message msg)
	{
		super(msg);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength) {
		return new MessageField[] { 
				new MessageField(FieldType.CT2Byte, 1, (byte)0) ,
				new MessageField(FieldType.CT2Byte, 1, (byte)0) };
	}

	@Override
	public void fire(AitpManager manager) {
		manager.OnSpecialIOTriggeredReceived.fire(manager, this);
	}

	@Override
	public boolean shouldFire(AitpManager manager) {
		// Zero listeners on the event that fire uses gives false.
		return manager.OnSpecialIOTriggeredReceived.getRegisteredListenersCount() > 0;
	}

	public byte getTriggeredDigitalIO() {
		// Unboxes the stored value, which must be a Byte; the (byte)0 defaults in the definition
		// meet this.
		return (byte)_fields[0].value;
	}


	public byte getDigitalIOValues() {
		return (byte)_fields[1].value;
	}


	public boolean getIgnition() {
		// The flag getters read _fields[1], the values byte, not the triggered byte in _fields[0].
		// The test needs every bit of the flag set: with a flag of 0x10 and values of 0x30, 0x30 &
		// 0x10 = 0x10 gives true, while values of 0x20 give 0 and false.
		return ((byte)_fields[1].value & AitpDigitalInputs.Ignition.getValue()) == AitpDigitalInputs.Ignition.getValue();
	}
	public boolean getPanic() {
		return ((byte)_fields[1].value & AitpDigitalInputs.Panic.getValue()) == AitpDigitalInputs.Panic.getValue();
	}
	public boolean getInput_2() {
		return ((byte)_fields[1].value & AitpDigitalInputs.Input_2.getValue()) == AitpDigitalInputs.Input_2.getValue();
	}
	public boolean getRing() {
		return ((byte)_fields[1].value & AitpDigitalInputs.Ring.getValue()) == AitpDigitalInputs.Ring.getValue();
	}
	public boolean getHookSwitch() {
		return ((byte)_fields[1].value & AitpDigitalInputs.HookSwitch.getValue()) == AitpDigitalInputs.HookSwitch.getValue();
	}
	public boolean getAllDisconnected() {
		return ((byte)_fields[1].value & AitpDigitalInputs.AllDisconnected.getValue()) == AitpDigitalInputs.AllDisconnected.getValue();
	}
	public boolean getUpsPowerDisconnected() {
		return ((byte)_fields[1].value & AitpDigitalInputs.UpsPowerDisconnected.getValue()) == AitpDigitalInputs.UpsPowerDisconnected.getValue();
	}
	public boolean getUpsNotCommunicating() {
		return ((byte)_fields[1].value & AitpDigitalInputs.UpsNotCommunicating.getValue()) == AitpDigitalInputs.UpsNotCommunicating.getValue();
	}
}
