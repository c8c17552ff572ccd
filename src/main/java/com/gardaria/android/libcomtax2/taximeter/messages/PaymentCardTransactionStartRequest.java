/*
 * Builds the "c4" request, with devices PC then TAX, whose single-byte body carries the
 * cardDataRequested value given to the constructor.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class PaymentCardTransactionStartRequest extends ComTax2Message {
	public static final String COMMAND = "c4";
	
	 public PaymentCardTransactionStartRequest(byte cardDataRequested) {
		super((byte)COMMAND.charAt(0),
		  (byte)COMMAND.charAt(1),
		  DestinationDevices.PC,
		  DestinationDevices.TAX); 
	
		// Stores the value in field 0, the only field; without this the byte stays at its default
		// of 0.
		_fields[0].value = cardDataRequested;
	 }
	
	public PaymentCardTransactionStartRequest(ComTax2Message baseMessage) {
		super(baseMessage);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int messageBodyLength) {
		// messageBodyLength is ignored, and the body is always one byte.
		return new MessageField[] { new MessageField<>(1,
				 					 				   FieldType.CT2Byte,
				 					 				   (byte)0) };
	}

}
