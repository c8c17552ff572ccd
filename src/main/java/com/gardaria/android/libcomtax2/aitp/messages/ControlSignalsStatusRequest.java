/*
 * Builds the PC-to-AITP request for command UB, whose body is two 16-bit unsigned words that both
 * start at 0.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class ControlSignalsStatusRequest extends ComTax2Message {
	
	public static String COMMAND = "UB";

	/**
	 * Uses the two characters of COMMAND as the command bytes and passes PC then AITP as the
	 * device pair; the response class passes the same pair in reverse order.
	 */
	public ControlSignalsStatusRequest() {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), 
			DestinationDevices.PC, 
			DestinationDevices.AITP);
		
	}
	
	public ControlSignalsStatusRequest(ComTax2Message source) {
		super(source);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int length) {
		
		// The layout is always two words, 4 bytes, and does not use length.
		MessageField[] fields = new MessageField[2];
		fields[0] = new MessageField<Integer>(FieldType.CT2UInt16, 2, 0);
		fields[1] = new MessageField<Integer>(FieldType.CT2UInt16, 2, 0);
		
		return fields;
	}
}
