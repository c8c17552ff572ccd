/*
 * Builds the PC-to-AITP request for command DR, a message whose body is empty whatever length is
 * passed.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class DisplayDimmerTableRequest extends ComTax2Message {
	
	public static String COMMAND = "DR";

	// Request message contains no data.
	
	public DisplayDimmerTableRequest() {
		// The two characters of COMMAND become the command bytes, in order.
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), 
				DestinationDevices.PC, 
				DestinationDevices.AITP);
		
	}
	
	public DisplayDimmerTableRequest(ComTax2Message source) {
		super(source);
	}

	/**
	 * The length argument is ignored; the layout is always empty.
	 */
	@Override
	protected MessageField[] getMessageBodyDefinition(int length) {
		// no message data
		return new MessageField[0];
	}

}
