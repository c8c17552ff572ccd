/*
 * Builds the PC-to-AITP request DT, which sends an 8-byte dimmer table held in a single byte-array
 * field that the getter and setter read and replace.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class DisplayDimmerTableSetRequest extends ComTax2Message {
	
	public static String COMMAND = "DT";

	public DisplayDimmerTableSetRequest() {
		// Unlike the other requests here, this passes null as an extra third argument before the
		// device pair.
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), null, 
				DestinationDevices.PC, 
				DestinationDevices.AITP);
		
	}
	
	public DisplayDimmerTableSetRequest(ComTax2Message source) {
		super(source);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int length) {
		
		MessageField[] fields = new MessageField[1];
		
		//Dimmer table is a byte array of 8 bytes.
		fields[0] = new MessageField<byte[]>(FieldType.CT2ByteArray, 8, new byte[8]);
		
		return fields;
	}
	
	public byte[] getDimmerTable(){
		return (byte[]) _fields[0].value;
	}
	
	/**
	 * Stores the caller's array reference in the field as given; the layout declares 8 bytes for
	 * it.
	 */
	public void setDimmerTable(byte[] value){
		_fields[0].value = value;
	}
	
}
