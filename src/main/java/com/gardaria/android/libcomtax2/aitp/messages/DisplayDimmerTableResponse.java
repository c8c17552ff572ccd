/*
 * Decodes the AITP message TM, which carries a current dimmer value and an 8-byte dimmer table.
 * The body is fixed at 9 bytes, one byte followed by eight, and the getters read the two fields
 * directly. fire and shouldFire tie the message to the manager's
 * OnDisplayDimmerTableResponseReceived event.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class DisplayDimmerTableResponse extends ComTax2Message implements IAitpMessage {
	
	public static String COMMAND = "TM";

	public DisplayDimmerTableResponse() {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), 
			DestinationDevices.AITP, 
			DestinationDevices.PC);
		
	}
	
	public DisplayDimmerTableResponse(ComTax2Message source) {
		super(source);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int length) {
		
		// Length is not consulted, so every body is parsed as 1 + 8 = 9 bytes.
		MessageField[] fields = new MessageField[2];

		fields[0] = new MessageField<Byte>(FieldType.CT2Byte, 1, (byte) 0);
		fields[1] = new MessageField<byte[]>(FieldType.CT2ByteArray, 8, new byte[8]);
		
		return fields;
	}
	
	@Override
	public void fire(AitpManager manager){
		manager.OnDisplayDimmerTableResponseReceived.fire(manager, this);
	}
	
	@Override
	public boolean shouldFire(AitpManager manager){
		return (manager.OnDisplayDimmerTableResponseReceived.getRegisteredListenersCount() > 0);
	}
	
	public byte getCurrentDimmerValue(){
		// Unboxes the first field; the cast needs the field to hold a Byte, as the default does.
		return (Byte) _fields[0].value;
	}
	
	public byte[] getDimmerTable(){
		// Returns the field's array itself, so writing into it changes the message.
		return (byte[]) _fields[1].value;
	}
	
	
}
