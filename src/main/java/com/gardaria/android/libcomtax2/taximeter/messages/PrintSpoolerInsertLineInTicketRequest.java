/*
 * Builds the "PI" request, with devices PC then TAX, whose body is a single variable-length byte
 * array holding the line to insert into the ticket.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/*
Inserts a line into the ticket; the body is a raw byte array of up to 140 bytes.
 */

public class PrintSpoolerInsertLineInTicketRequest extends ComTax2Message {
	public static String COMMAND = "PI";

	
	public PrintSpoolerInsertLineInTicketRequest(byte[] data) {
		super((byte)COMMAND.charAt(0),
			  (byte)COMMAND.charAt(1),
			  DestinationDevices.PC, 
			  DestinationDevices.TAX);
		
		// The array reference is stored, not copied, so changes the caller makes to the array
		// afterwards show in the field.
		_fields[0].value = data;
	}
	
	public PrintSpoolerInsertLineInTicketRequest(ComTax2Message baseMessage) {
		super(baseMessage);
	}
	
	@Override
	protected MessageField[] getMessageBodyDefinition(int messageBodyLength) {
		// The 0, 0, 140 arguments go with the limit of 140 bytes. The default is an empty array,
		// not null.
		return new MessageField[] { new MessageField<>(0,
					   0,
					   140,
					   FieldType.CT2ByteArray,
					   new byte[]{})
		 						  };
	}
}
