/*
 * Builds the SD request, with PC then TAX as devices, which carries a caller-supplied byte array
 * as its only body field.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class TransferFileDataRequest extends ComTax2Message {
	public static final String COMMAND = "SD";	
	
	public TransferFileDataRequest(byte[] data) {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);		
		// Replaces the empty default array with the caller's array; the definition's third numeric
		// argument is 1024 * 1024 = 1,048,576.
		_fields[0].value = data;
	}
	public TransferFileDataRequest(ComTax2Message msg) {
		super(msg);
	}	
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLen) {
		return new MessageField[]{ new MessageField(0,0, 1024 * 1024, FieldType.CT2ByteArray, new byte[]{}), };
	}
}
