/*
 * Builds the PC-to-AITP request DS that sets the dimmer value; the body is one value byte followed
 * by one boolean byte, and setDimmerValue writes both together.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class DisplayDimmerValueSetRequest extends ComTax2Message {
	
	public static String COMMAND = "DS";

	public DisplayDimmerValueSetRequest() {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), 
				DestinationDevices.PC, 
				DestinationDevices.AITP);
		// After the base constructor has run, command, sub-command, source and destination are
		// assigned again directly on the inherited fields.
		_command = 68;
		_subCommand = 83;
		_source = DestinationDevices.PC;
		_destination = DestinationDevices.AITP;
	}
	
	public DisplayDimmerValueSetRequest(ComTax2Message source) {
		super(source);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int length) {
		
		MessageField[] fields = new MessageField[2];
		
		//Dimmer value byte, followed by the apply flag.
		fields[0] = new MessageField<Byte>(FieldType.CT2Byte, 1, (byte) 0);
		fields[1] = new MessageField<Boolean>(FieldType.CT2Bool, 1, false);
		
		return fields;
	}
	
	public byte getDimmerValue(){
		// Unboxes the first field, which holds a Byte either from the default or from
		// setDimmerValue.
		return (Byte) _fields[0].value;
	}
	
	/**
	 * Always sets both fields, so a value cannot be changed without also choosing the apply flag.
	 */
	public void setDimmerValue(byte value, boolean applyChanges){
		_fields[0].value = value;
		_fields[1].value = applyChanges;
	}
	
}
