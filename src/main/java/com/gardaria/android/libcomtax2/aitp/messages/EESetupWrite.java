/*
 * Builds the PC-to-AITP request EW that writes a 96-byte setup block, taken either as raw bytes or
 * from an EESetupInfo through getRawData. getEESetupData wraps the stored block the same way
 * EESetupResponse does.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.objects.EESetupInfo;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

//write EESetup Data
public class EESetupWrite extends ComTax2Message {
	
	public static String COMMAND = "EW";
	private EESetupInfo _eeSetup = null;
	
	public EESetupWrite(byte[] eeSetup) {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), 
				DestinationDevices.PC, 
				DestinationDevices.AITP);
		// Assigned after super, which must already have created the one-field body.
		_fields[0].value = eeSetup;
	}
	
	public EESetupWrite(EESetupInfo setup) {
		// Delegates to the byte-array constructor; a null setup throws NullPointerException on the
		// getRawData call.
		this(setup.getRawData());
	}
	
	public EESetupWrite(ComTax2Message source) {
		super(source);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int length) {
		MessageField[] fields = new MessageField[1];

		fields[0] = new MessageField<byte[]>(FieldType.CT2ByteArray, 96, new byte[96]);

		return fields;
	}
	
	public EESetupInfo getEESetupData() {
		// Cached on first call, so setting the field afterwards does not change the returned
		// object.
		if(_eeSetup == null)
			_eeSetup = new EESetupInfo((byte[]) _fields[0].value);
		
		return _eeSetup;
	}
	
}
