/*
 * Builds the PC-to-AITP request ER for the setup data; its body is empty whatever length is
 * passed.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

//get EESetup Data
public class EESetupRequest extends ComTax2Message {
	
	public static String COMMAND = "ER";

	public EESetupRequest() {
		// The two characters of COMMAND become the command bytes, with PC listed before AITP.
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), 
				DestinationDevices.PC, 
				DestinationDevices.AITP);
		
	}
	
	public EESetupRequest(ComTax2Message source) {
		super(source);
	}

	/**
	 * A new empty array is returned on each call.
	 */
	@Override
	protected MessageField[] getMessageBodyDefinition(int length) {
		// ER has no data field
		return new MessageField[0];
	}
	
}
