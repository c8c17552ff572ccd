/*
 * Wraps the AITP-to-PC SP reply, whose one-byte body is a bit set of digital input states. fire
 * forwards it to the manager's OnSpecialIOStatusResponseReceived event, and shouldFire reports
 * whether that event has any listener. The getters either return the raw byte or test one
 * AitpDigitalInputs flag in it.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.AitpDigitalInputs;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class SpecialIOStatusResponse extends ComTax2Message implements IAitpMessage
{
	public static String COMMAND = "SP";

	public SpecialIOStatusResponse()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
	}

	public SpecialIOStatusResponse(ComTax2Message msg)
	{
		super(msg);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		return new MessageField[] { new MessageField(FieldType.CT2Byte, 1, (byte)0) };
	}

	@Override
	public void fire(AitpManager manager)
	{
		manager.OnSpecialIOStatusResponseReceived.fire(manager, this);
	}

	@Override
	public boolean shouldFire(AitpManager manager)
	{
		// Counts the listeners on the same event that fire uses, so zero gives false.
		return manager.OnSpecialIOStatusResponseReceived.getRegisteredListenersCount() > 0;
	}

	public byte getDigitalIOStatus()
	{
		// Unboxes the stored value, so it must be a Byte; the definition's default of (byte)0 is
		// one, and any other boxed type would throw ClassCastException.
		return (byte)_fields[0].value;
	}

	public boolean getIgnition()
	{
		// Each getter masks the status byte with one flag and compares the result against that
		// flag, so every bit of the flag must be set. For a flag of 0x04 and a status of 0x05,
		// 0x05 & 0x04 = 0x04 and the result is true; a status of 0x01 gives 0 and false.
		return ((byte)_fields[0].value & AitpDigitalInputs.Ignition.getValue()) == AitpDigitalInputs.Ignition.getValue();
	}
	public boolean getPanic()
	{
		return ((byte)_fields[0].value & AitpDigitalInputs.Panic.getValue()) == AitpDigitalInputs.Panic.getValue();
	}
	public boolean getInput_2()
	{
		return ((byte)_fields[0].value & AitpDigitalInputs.Input_2.getValue()) == AitpDigitalInputs.Input_2.getValue();
	}
	public boolean getRing()
	{
		return ((byte)_fields[0].value & AitpDigitalInputs.Ring.getValue()) == AitpDigitalInputs.Ring.getValue();
	}
	public boolean getHookSwitch()
	{
		return ((byte)_fields[0].value & AitpDigitalInputs.HookSwitch.getValue()) == AitpDigitalInputs.HookSwitch.getValue();
	}
	public boolean getAllDisconnected()
	{
		return ((byte)_fields[0].value & AitpDigitalInputs.AllDisconnected.getValue()) == AitpDigitalInputs.AllDisconnected.getValue();
	}
	public boolean getUpsPowerDisconnected()
	{
		return ((byte)_fields[0].value & AitpDigitalInputs.UpsPowerDisconnected.getValue()) == AitpDigitalInputs.UpsPowerDisconnected.getValue();
	}
	public boolean getUpsNotCommunicating()
	{
		return ((byte)_fields[0].value & AitpDigitalInputs.UpsNotCommunicating.getValue()) == AitpDigitalInputs.UpsNotCommunicating.getValue();
	}
}
