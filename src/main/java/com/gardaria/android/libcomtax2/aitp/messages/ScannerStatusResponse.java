/*
 * Wraps the AITP-to-PC SC reply, whose body is one byte, and hands it to listeners of the
 * manager's OnScannerResponseReceived event. shouldFire lets a caller skip messages nobody listens
 * to, and getScannerStatus turns the byte into a ScannerStatus through MaskSet.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.ScannerStatus;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class ScannerStatusResponse extends ComTax2Message implements IAitpMessage
{
	public static String COMMAND = "SC";

	private ScannerStatus _scanStatus = null;

	public ScannerStatusResponse()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
	}

	public ScannerStatusResponse(ComTax2Message msg)
	{
		super(msg);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength) {
		return new MessageField[] { new MessageField(1, FieldType.CT2Byte, 0) };
	}

	@Override
	public void fire(AitpManager manager)
	{
		manager.OnScannerResponseReceived.fire(manager, this);
	}

	@Override
	public boolean shouldFire(AitpManager manager)
	{
		// Counts the listeners on the same event that fire uses, so zero listeners gives false.
		return manager.OnScannerResponseReceived.getRegisteredListenersCount() > 0;
	}

	/**
	 * Built on first call and cached, so later changes to the field are not reflected.
	 */
	public ScannerStatus getScannerStatus() {
		if (_scanStatus == null) {
			_scanStatus = new ScannerStatus();
			// Going through Number accepts any boxed numeric value in the field, not only a Byte,
			// and byteValue keeps its low eight bits.
			_scanStatus.MaskSet(((Number)_fields[0].value).byteValue());
		}
		return _scanStatus;
	}

	
}
