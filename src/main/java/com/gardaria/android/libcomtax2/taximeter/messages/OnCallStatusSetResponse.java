/*
 * Represents the "BO" reply that carries the result of setting on-call status in a single byte. It
 * shares its two-letter code with OnCallStatusSetRequest, and the two differ in device order: this
 * one uses TAX then PC. fire passes the message to the manager's OnOnCallStatusSetResponseReceived
 * event, and shouldFire tells whether that event has listeners. getResult turns the byte into an
 * OnCallStatusSetResults value.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.OnCallStatusSetResults;

public class OnCallStatusSetResponse extends ComTax2Message implements ITaximeterMessage  {
	/**
	 * Same code as the request, so within these classes the device pair in the constructor is what
	 * tells them apart.
	 */
	public static final String COMMAND = "BO";
	
	public OnCallStatusSetResponse() {
		super((byte)COMMAND.charAt(0),
			  (byte)COMMAND.charAt(1),
			  DestinationDevices.TAX,
			  DestinationDevices.PC);
	}

	public OnCallStatusSetResponse(ComTax2Message baseMessage) {
		super(baseMessage);
	}
	
	@Override
	protected MessageField[] getMessageBodyDefinition(int messageBodyLength) {
		return new MessageField[] { new MessageField<>(FieldType.CT2Byte,
				 1,
				 0) };
	}
	
	/* (non-Javadoc)
	 * @see com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage#fire(com.gardaria.android.libcomtax2.taximeter.TaximeterManager)
	 */
	@Override
	public void fire(TaximeterManager taxiManager) {
		taxiManager.OnOnCallStatusSetResponseReceived.fire(taxiManager, this);
	}
	

	/* (non-Javadoc)
	 * @see com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage#shouldFire(com.gardaria.android.libcomtax2.taximeter.TaximeterManager)
	 */
	@Override
	public boolean shouldFire(TaximeterManager taxiManager) {
		return taxiManager.OnOnCallStatusSetResponseReceived.getRegisteredListenersCount() > 0;
	}
	
	
	public OnCallStatusSetResults getResult() {
		// The cast expects field 0 to hold a Byte after decoding, matching the one-byte CT2Byte
		// definition.
		return OnCallStatusSetResults.getValue((Byte)_fields[0].value);
	}

}
