/*
 * Builds the "c6" request, with devices PC then TAX, from three fixed-width strings. These are a
 * 16-character card ID, a 4-character card unique number and a 9-character driver ID, 29
 * characters in all.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class PaymentCardTransactionAcceptRequest extends ComTax2Message {
	public static final String COMMAND = "c6";
	
	public PaymentCardTransactionAcceptRequest(String rfuCardId,
			                                       String cardUniqueNumber,
			                                       String rfuDriverId) {
		super((byte)COMMAND.charAt(0),
			  (byte)COMMAND.charAt(1),
			  DestinationDevices.PC,
			  DestinationDevices.TAX);
		
		// The constructor overwrites all three defaults in definition order: card ID, unique
		// number, then driver ID.
		_fields[0].value = rfuCardId;
		_fields[1].value = cardUniqueNumber;
		_fields[2].value = rfuDriverId;
	}
	
	public PaymentCardTransactionAcceptRequest(ComTax2Message baseMessage) {
		super(baseMessage);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int messageBodyLength) {
		// The defaults are sixteen spaces, four zeros and nine zeros, each exactly its field's
		// width.
		return new MessageField[]{ /*"CardId" - RFU*/ new MessageField<>(16, FieldType.CT2StringFixed, "                "), 
				/*"CardUniqueNumber"*/ new MessageField<>(4, FieldType.CT2StringFixed, "0000"), 
				/*"DriverId" - RFU*/ new MessageField<>(9, FieldType.CT2StringFixed, "000000000") };
	}

}
