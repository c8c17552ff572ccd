/*
 * Builds the "FX" request, with devices PC then TAX, whose two-byte body holds one priority byte
 * per field. Both bytes default to 0.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/*
Sets the serving priorities of the ST_Set and UM_Set messages,
one byte each.
 */

public class PreferredMessagesSet extends ComTax2Message {
	public static String COMMAND = "FX";
	
	
	
	public PreferredMessagesSet(byte setMessagePriority, byte messageSetPriority) {
		super((byte)COMMAND.charAt(0),
			  (byte)COMMAND.charAt(1),
			  DestinationDevices.PC, 
			  DestinationDevices.TAX);
		
		// setMessagePriority goes to field 0 and messageSetPriority to field 1, so swapping the
		// arguments swaps which field gets each priority. Java bytes are signed: 200 must be
		// passed as (byte)200, which is -56.
		_fields[0].value = setMessagePriority;
		_fields[1].value = messageSetPriority;
	}
	
	public PreferredMessagesSet(ComTax2Message baseMessage) {
		super(baseMessage);
	}
	
	@Override
	protected MessageField[] getMessageBodyDefinition(int messageBodyLength) {
		return new MessageField[] { new MessageField<>(FieldType.CT2Byte, 1, (byte)0),
				 					new MessageField<>(FieldType.CT2Byte, 1, (byte)0) };
	}
}
