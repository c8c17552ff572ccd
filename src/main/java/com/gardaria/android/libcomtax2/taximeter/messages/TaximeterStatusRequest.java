/*
 * Defines the RM request, built with PC then TAX as devices, whose body definition is empty, so
 * the message has no body fields.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class TaximeterStatusRequest extends ComTax2Message {
	public static final String COMMAND = "RM";	
	public TaximeterStatusRequest() {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
	}
	public TaximeterStatusRequest(ComTax2Message msg) {
		super(msg);
	}
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLen) {
		return new MessageField[]{};
	}
}
