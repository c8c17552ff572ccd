/*
 * Builds the PC-to-AITP request H5 for the firmware type; it carries no body.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class FirmwareTypeRequest extends ComTax2Message {
	
	public static String COMMAND = "H5";

	// Request message contains no data.
	
	public FirmwareTypeRequest() {
		// The two characters of COMMAND become the command bytes, with PC listed before AITP.
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), 
				DestinationDevices.PC, 
				DestinationDevices.AITP);
		
	}
	
	public FirmwareTypeRequest(ComTax2Message source) {
		super(source);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int length) {
		// Firmware type request message has no data field
		return new MessageField[0];
	}

}
