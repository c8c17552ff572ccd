/*
 * Reads the U3 status reply and exposes it as a single USBPDStatus object built on first access.
 * The four body fields are a status byte, two CT2Int32 values and a mode byte, which
 * getUSBPDStatus copies into the object's flags, voltage, current and mode members. fire and
 * shouldFire connect the reply to OnUSBPDStatusResponseReceived on the AitpManager.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.USBModeEnum;
import com.gardaria.android.libcomtax2.aitp.objects.USBPDStatus;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class USBPDStatusResponse extends ComTax2Message implements IAitpMessage
{
	public static String COMMAND = "U3";

	/**
	 * Stays null until getUSBPDStatus first runs, then holds the same object for every later call.
	 */
	private USBPDStatus _usbStatus = null;

	public USBPDStatusResponse()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
	}

	public USBPDStatusResponse(ComTax2Message parentMessage)
	{
		super(parentMessage);
	}



	@Override
	protected MessageField[] getMessageBodyDefinition(int messageVersion)
	{
		// The order matters, because getUSBPDStatus reads slots 0 to 3 by position.
		return new MessageField[] {new MessageField<Integer>(1, FieldType.CT2Byte, 0),
				                   new MessageField<Integer>(4, FieldType.CT2Int32, 0),
				                   new MessageField<Integer>(4, FieldType.CT2Int32, 0),
				                   new MessageField<Integer>(1, FieldType.CT2Byte, 0)};
	}



	@Override
	public void fire(AitpManager mgr)
	{
		mgr.OnUSBPDStatusResponseReceived.fire(mgr, this);
	}

	@Override
	public boolean shouldFire(AitpManager mgr)
	{
		// Returns false when no listener is registered.
		return mgr.OnUSBPDStatusResponseReceived.getRegisteredListenersCount() > 0;
	}



	public USBPDStatus getUSBPDStatus()
	{
		if (_usbStatus == null)
		{
			_usbStatus = new USBPDStatus();
			// The status byte is passed to StatusFlags.MaskSet rather than assigned directly.
			_usbStatus.StatusFlags.MaskSet((Byte) (_fields[0].value));

			// Fields 1 and 2 are unboxed as Integer into the voltage and current members.
			_usbStatus.USBVoltage_mV = (Integer) (_fields[1].value);
			_usbStatus.USBCurrent_mA = (Integer) (_fields[2].value);

			// Field 3 is converted by USBModeEnum.Value into the mode member.
			_usbStatus.USBMode = USBModeEnum.Value((Byte)((_fields[3].value)));
		}

		return _usbStatus;
	}
}
