/*
 * Builds the "BO" request that sets on-call status, with devices PC then TAX. Its body has four
 * fields in order: three single bytes and a four-byte unsigned integer, seven bytes in all.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class OnCallStatusSetRequest extends ComTax2Message {
	public static final String COMMAND = "BO";
	
	
	public OnCallStatusSetRequest(byte activateAvailableByOnCall,
								  byte onCallAvailabilityRequested,
								  int startTimeInMinutes) {
		super((byte)COMMAND.charAt(0),
			  (byte)COMMAND.charAt(1),
			  DestinationDevices.PC,
			  DestinationDevices.TAX);
		
		// Only fields 1 to 3 are set here; field 0 keeps the (byte)1 default from the definition.
		_fields[1].value = activateAvailableByOnCall;
		_fields[2].value = onCallAvailabilityRequested;
		// Widened to long because field 3 is a CT2UInt32 whose default is 0L, so the value keeps
		// the same Long type; for example, 90 minutes is stored as 90L.
		_fields[3].value = (long)startTimeInMinutes;
	}
	
	public OnCallStatusSetRequest(ComTax2Message baseMessage) {
		super(baseMessage);
	}

	/**
	 * messageBodyLength is ignored and the layout is fixed.
	 */
	@Override
	protected MessageField[] getMessageBodyDefinition(int messageBodyLength) {
		return new MessageField[] { new MessageField<>(FieldType.CT2Byte,
													   1,
													   (byte)1),
								    new MessageField<>(FieldType.CT2Byte,
								    		       1,
								    		       (byte)1),
								    new MessageField<>(FieldType.CT2Byte,
								    		       1,
								    		       (byte)0),
								    new MessageField<>(FieldType.CT2UInt32,
								    				   4,
								    			       0L) };
	}

}
