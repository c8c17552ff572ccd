/*
 * Builds the SI request, with PC then TAX as devices, whose single one-byte body field holds a
 * TransferFileTypes value. The field defaults to Tariffs, and the first constructor replaces it
 * with its argument.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.objects.TransferFileTypes;

public class TransferFileTypeSetRequest extends ComTax2Message {
	public static final String COMMAND = "SI";	
	
	public TransferFileTypeSetRequest(byte fileType) {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);		
		_fields[0].value = fileType;
	}
	public TransferFileTypeSetRequest(ComTax2Message msg) {
		super(msg);
	}	
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLen) {
		// Passes the FieldType before the number 1, the reverse of the (1, FieldType, value) form
		// used by the other messages.
		return new MessageField[]{ new MessageField(FieldType.CT2Byte, 1, TransferFileTypes.Tariffs.getValue()), };
	}
}
