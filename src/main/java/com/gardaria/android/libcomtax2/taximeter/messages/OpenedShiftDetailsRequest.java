/*
 * Builds the "XS" request, with devices PC then TAX, asking for the opened shift's details. It
 * defines an empty body, so the two-letter code and device pair are all it carries.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class OpenedShiftDetailsRequest extends ComTax2Message {
	public static String COMMAND = "XS";
	
	
	public OpenedShiftDetailsRequest() {
		super((byte)COMMAND.charAt(0),
			  (byte)COMMAND.charAt(1),
			  DestinationDevices.PC, 
			  DestinationDevices.TAX);
	}
	
	public OpenedShiftDetailsRequest(ComTax2Message baseMessage) {
		super(baseMessage);
	}
	
	@Override
	protected MessageField[] getMessageBodyDefinition(int messageBodyLength) {
		// The layout is empty whatever messageBodyLength is.
		return new MessageField[] { };
	}
}
