/*
 * Builds the "OT" request, with devices PC then TAX, that opens a shift. The body has two fields:
 * a numeric string for the driver number and a variable string for the name. The constructors and
 * accessors read and write these as indexes 0 and 1. The one-argument constructor leaves the name
 * at its empty-string default.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/*
Request to open a shift for the given driver number (8 numeric characters)
and optional driver name (up to 20 characters).
 */
public class OpenShift extends ComTax2Message {
	public static String COMMAND = "OT";

	
	/**
	 * Sets only the number, so the name field keeps its empty default.
	 */
	public OpenShift(String driverNumber) {
		super((byte)COMMAND.charAt(0),
			  (byte)COMMAND.charAt(1),
			  DestinationDevices.PC, 
			  DestinationDevices.TAX);
		
		
		_fields[0].value = driverNumber;
	}
	
	public OpenShift(String driverNumber, String driverName) {
		super((byte)COMMAND.charAt(0),
			  (byte)COMMAND.charAt(1),
			  DestinationDevices.PC, 
			  DestinationDevices.TAX);

		_fields[0].value = driverNumber;
		_fields[1].value = driverName;
	}
	
	public OpenShift(ComTax2Message baseMessage) {
		super(baseMessage);
	}
	
	@Override
	protected MessageField[] getMessageBodyDefinition(int messageBodyLength) {
		// The 8, 8 and 0, 20 arguments line up with the eight-character numeric driver number and
		// the optional name of up to 20 characters. The number defaults to "0" and the name to "".
		return new MessageField[] { new MessageField<>(1,
													   8,
					   								   8,
					   								   FieldType.CT2StringNumeric,
					   								   "0"),
								    new MessageField<>(0,
								    				   0,
								    				   20,
								    				   FieldType.CT2StringVariable,
								    				   "") };
	}
	
	/**
	 * Index 0 is the driver number and index 1 the name, following the definition order.
	 */
	public String getDriverNumber() {
		return (String)_fields[0].value;
	}
	
	public void setDriverNumber(String driverNumber) {
		_fields[0].value = driverNumber;
	}

	public String getDriverName() {
		return (String)_fields[1].value;
	}
	
	public void setDriverName(String driverName) {
		_fields[1].value = driverName;
	}
}
