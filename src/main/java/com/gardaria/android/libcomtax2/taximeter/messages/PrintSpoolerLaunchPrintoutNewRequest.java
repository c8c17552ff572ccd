/*
 * Builds the "SP" request, with devices PC then TAX, that launches a printout. Its four one-byte
 * fields are ticket heading on/off, ticket footing on/off, number of tickets and white borders
 * on/off.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class PrintSpoolerLaunchPrintoutNewRequest extends ComTax2Message {
	public static String COMMAND = "SP";

	
	/**
	 * The arguments go into fields 0 to 3 in the order given. ticketsCount is a signed Java byte,
	 * so it ranges from -128 to 127.
	 */
	public PrintSpoolerLaunchPrintoutNewRequest(byte onOffTicketHeading,
			byte onOffTicketFooting,
			byte ticketsCount,
			byte onOffBorders) {
		super((byte)COMMAND.charAt(0),
				(byte)COMMAND.charAt(1),
				DestinationDevices.PC, 
			    DestinationDevices.TAX);
		
		/*"ON_OFF_TICKET_HEADING"*/
		_fields[0].value = onOffTicketHeading; 
		/*Ticket footing*/
		_fields[1].value = onOffTicketFooting;
		/*Tickets count*/
		_fields[2].value = ticketsCount;
		//On/off white borders
		_fields[3].value = onOffBorders;
	}
	
	public PrintSpoolerLaunchPrintoutNewRequest(ComTax2Message baseMessage) {
		super(baseMessage);
	}
	
	@Override
	protected MessageField[] getMessageBodyDefinition(int messageBodyLength) {
		// Each field is one byte defaulting to 0, so the body is four bytes; messageBodyLength is
		// not used.
		return new MessageField[] { new MessageField<>(1,
				   FieldType.CT2Byte,
				   0),
				   				   new MessageField<>(1,
								   FieldType.CT2Byte,
								   0),
				   				   new MessageField<>(1,
								   FieldType.CT2Byte,
								   0),
				   				   new MessageField<>(1,
								   FieldType.CT2Byte,
								   0)
		 };
	}

}
