/*
 * Builds the "c5" request, with devices PC then TAX. It defines no body fields, so the command
 * code and device pair are its whole content.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class PaymentCardTransactionFailRequest extends ComTax2Message {
	public static final String COMMAND = "c5";
	
	public PaymentCardTransactionFailRequest() {
		super((byte)COMMAND.charAt(0),
			  (byte)COMMAND.charAt(1),
			  DestinationDevices.PC,
			  DestinationDevices.TAX);
	}
	
	public PaymentCardTransactionFailRequest(ComTax2Message baseMessage) {
		super(baseMessage);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int messageBodyLength) {
		// No fields are defined, regardless of messageBodyLength.
		return new MessageField[] { };
	}

}
