/*
 * Decodes the AITP message H6, whose one-byte body holds the firmware type. getFirmwareType builds
 * a FirmwareType from that byte once and keeps it in _fwt. fire and shouldFire tie the message to
 * the manager's OnFirmwareTypeResponseReceived event.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.FirmwareType;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class FirmwareTypeResponse extends ComTax2Message implements IAitpMessage {
	
	public static String COMMAND = "H6";
	FirmwareType _fwt = null;

	public FirmwareTypeResponse() {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), 
				DestinationDevices.AITP, 
				DestinationDevices.PC);
		
	}
	
	public FirmwareTypeResponse(ComTax2Message source) {
		super(source);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int length) {
		
		MessageField[] fields = new MessageField[1];

		// Declared with an Integer default on a one-byte field, so the getter reads it through
		// Number rather than one fixed box type.
		fields[0] = new MessageField<Integer>(FieldType.CT2Byte, 1, 0);

		return fields;
	}
	
	@Override
	public void fire(AitpManager manager){
		manager.OnFirmwareTypeResponseReceived.fire(manager, this);
	}
	
	@Override
	public boolean shouldFire(AitpManager manager){
		return (manager.OnFirmwareTypeResponseReceived.getRegisteredListenersCount() > 0);
	}

	public FirmwareType getFirmwareType() {
		if(_fwt == null)
			_fwt = new FirmwareType(((Number) _fields[0].value).byteValue());
		
		return _fwt;
	}
	
	
}
