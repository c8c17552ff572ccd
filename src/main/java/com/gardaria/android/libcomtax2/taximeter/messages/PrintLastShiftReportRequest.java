/*
 * Builds the "P1" request, with devices PC then TAX, to print the last shift report. It defines no
 * body fields, so the constructor takes no arguments.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class PrintLastShiftReportRequest extends ComTax2Message {
	public static String COMMAND = "P1";

	
	public PrintLastShiftReportRequest() {
		super((byte)COMMAND.charAt(0),
			  (byte)COMMAND.charAt(1),
			  DestinationDevices.PC, 
			  DestinationDevices.TAX);
	}
	
	public PrintLastShiftReportRequest(ComTax2Message baseMessage) {
		super(baseMessage);
	}
	
	@Override
	protected MessageField[] getMessageBodyDefinition(int messageBodyLength) {
		// The layout is empty regardless of messageBodyLength.
		return new MessageField[] { };
	}
}
