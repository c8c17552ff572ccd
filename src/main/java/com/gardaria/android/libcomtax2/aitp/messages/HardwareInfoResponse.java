/*
 * Decodes the AITP message H0, whose body is a variable-length byte block. The layout declares one
 * byte-array field of size 0 as a placeholder, and getHardwareInfo wraps the field's array in a
 * HardwareInfo on its first call and reuses it. fire and shouldFire tie the message to the
 * manager's OnHardwareInfoResponseReceived event.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.HardwareInfo;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class HardwareInfoResponse extends ComTax2Message implements IAitpMessage {
	
	public static String COMMAND = "H0";
	private HardwareInfo _hardwareInfo = null;

	public HardwareInfoResponse() {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), 
				DestinationDevices.AITP, 
				DestinationDevices.PC);
		
	}
	
	public HardwareInfoResponse(ComTax2Message source) {
		super(source);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int length) {
		
		// Unlike the fixed 96-byte setup block, this field is not sized from the length argument.
		MessageField[] fields = new MessageField[1];

		//zero-length array as the placeholder for the variable-length data
		fields[0] = new MessageField<byte[]>(FieldType.CT2ByteArray, 0, new byte[0]);

		return fields;
	}
	
	@Override
	public void fire(AitpManager manager){
		manager.OnHardwareInfoResponseReceived.fire(manager, this);
	}
	
	@Override
	public boolean shouldFire(AitpManager manager){
		return (manager.OnHardwareInfoResponseReceived.getRegisteredListenersCount() > 0);
	}

	public HardwareInfo getHardwareInfo(){
		// Cached after the first call; if the field still holds the empty default, the wrapper is
		// built from a zero-length array.
		if(_hardwareInfo == null){
			_hardwareInfo = new HardwareInfo((byte[]) _fields[0].value);
		}

		return _hardwareInfo;
	}
}
