/*
 * Builds the TI request, sent with PC then TAX as devices, whose body is a single 4-byte unsigned
 * field holding the amount given to the constructor.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class TipAmountSetRequest extends ComTax2Message {
	public static final String COMMAND = "TI";	
	
	public TipAmountSetRequest(long amount) {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);		
		// Overwrites the 0L default of that field, passing a long to match that default.
		_fields[0].value = amount;
	}
	public TipAmountSetRequest(ComTax2Message msg) {
		super(msg);
	}	
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLen) {
		return new MessageField[]{
		        new MessageField(4, FieldType.CT2UInt32, 0L), 
		};
	}
}
