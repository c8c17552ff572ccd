/*
 * Represents the "ID" reply with the opened shift's details, with devices TAX then PC. Its body
 * layout depends on the body length: 34 bytes cover four fields, and any longer body adds a fifth
 * field for the driver group. getOpenShiftDetails builds an OpenShiftDetails from the decoded
 * fields once and then reuses it. fire and shouldFire connect the message to the manager's
 * OnOpenedShiftDetailsResponseReceived event.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.OpenShiftDetails;

import java.util.GregorianCalendar;

/*
Response with the opened shift details: driver ID, driver number digits,
shift number, shift start date/time and, for bodies longer than 34 bytes,
the driver's group.
 */


public class OpenedShiftDetailsResponse extends ComTax2Message implements ITaximeterMessage {
	public static final String COMMAND = "ID";
	
	
	/**
	 * Built on the first call to getOpenShiftDetails and kept afterwards, so later changes to
	 * _fields are not reflected in it.
	 */
	private OpenShiftDetails _details;
	
	
	public OpenedShiftDetailsResponse() {
		super((byte)COMMAND.charAt(0),
			  (byte)COMMAND.charAt(1),
			  DestinationDevices.TAX,
			  DestinationDevices.PC);
	}
	
	public OpenedShiftDetailsResponse(ComTax2Message baseMessage) {
		super(baseMessage);
	}
	
	@Override
	protected MessageField[] getMessageBodyDefinition(int messageBodyLength) {
		// The four base fields take 4 + 10 + 8 + 12 = 34 bytes. A 40-byte body, for example,
		// exceeds that and also gets the 6-byte group field.
		boolean hasDriverGroupAdded = messageBodyLength > 34;
		
		MessageField [] fields = new MessageField[hasDriverGroupAdded ? 5 : 4];
		
		fields[0] = new MessageField<>(4,
				   FieldType.CT2UintString,
				   0);
		
		fields[1] = new MessageField<>(10,
			     FieldType.CT2StringFixed,
			     "0000000000");
		
		fields[2] = new MessageField<>(8,
			    FieldType.CT2UintString,
			     0);
		
		fields[3] = new MessageField<>(12,
			     FieldType.CT2DateTextFormat8_4,
			     new GregorianCalendar());
	
		if(hasDriverGroupAdded) {
			fields[4] = new MessageField<>(6,
				     FieldType.CT2UintString,
				     0);
		}
		
		return fields;
	}

	
	@Override
	public void fire(TaximeterManager taxiManager) {
		taxiManager.OnOpenedShiftDetailsResponseReceived.fire(taxiManager, this);
	}
	
	@Override
	public boolean shouldFire(TaximeterManager taxiManager) {
		return taxiManager.OnOpenedShiftDetailsResponseReceived.getRegisteredListenersCount() > 0;
	}
	
	public OpenShiftDetails getOpenShiftDetails() {
		if(_details == null) {
			// Uses the same over-34-byte test on _body as the layout, so the flag passed to
			// OpenShiftDetails matches whether field 4 exists. The two thresholds must change
			// together.
			_details = new OpenShiftDetails(_fields, _body.length > 34);
		}
		
		return _details;
	}
}
