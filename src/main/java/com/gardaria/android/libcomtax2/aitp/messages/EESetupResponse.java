/*
 * Decodes the AITP message ES, which carries the setup data as one fixed 96-byte block.
 * getEESetupData wraps that block in an EESetupInfo on its first call and returns the same object
 * afterwards. fire and shouldFire tie the message to the manager's OnEESetupResponseReceived
 * event.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.EESetupInfo;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

//get EESetup Data
public class EESetupResponse extends ComTax2Message implements IAitpMessage {
	
	public static String COMMAND = "ES";
	private EESetupInfo _eeSetup = null;
	
	public EESetupResponse() {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), 
				DestinationDevices.AITP,
				DestinationDevices.PC);
		
	}
	
	public EESetupResponse(ComTax2Message source) {
		super(source);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int length) {

		// The length argument is ignored; the block is always declared as 96 bytes.
		MessageField[] fields = new MessageField[1];

		fields[0] = new MessageField<byte[]>(FieldType.CT2ByteArray, 96, new byte[96]);

		return fields;
	}
	
	@Override
	public void fire(AitpManager manager){
		manager.OnEESetupResponseReceived.fire(manager, this);
	}
	
	@Override
	public boolean shouldFire(AitpManager manager){
		return (manager.OnEESetupResponseReceived.getRegisteredListenersCount() > 0);
	}
	
	public EESetupInfo getEESetupData() {
		// Built once from the field value at that moment; later changes to the field are not seen
		// by the cached object.
		if(_eeSetup == null)
			_eeSetup = new EESetupInfo((byte[]) _fields[0].value);
		
		return _eeSetup;
	}
	
	
	
}
