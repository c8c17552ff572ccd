/*
 * Models the "BU" message whose one-byte body carries the result of clearing on-call status. The
 * no-argument constructor builds an instance with devices TAX then PC, and the other constructor
 * wraps an existing ComTax2Message. fire passes the message to the manager's
 * OnOnCallStatusClearResponseReceived event, and shouldFire reports whether that event has
 * listeners. getResult maps the single byte to an OnCallStatusClearResults value.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.OnCallStatusClearResults;

public class OnCallStatusClearResponse extends ComTax2Message implements ITaximeterMessage  {
	public static final String COMMAND = "BU";
	
	public OnCallStatusClearResponse() {
		super((byte)COMMAND.charAt(0),
			  (byte)COMMAND.charAt(1),
			  DestinationDevices.TAX,
			  DestinationDevices.PC);
	}

	
	public OnCallStatusClearResponse(ComTax2Message baseMessage) {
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
		taxiManager.OnOnCallStatusClearResponseReceived.fire(taxiManager, this);
	}
	

	/* (non-Javadoc)
	 * @see com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage#shouldFire(com.gardaria.android.libcomtax2.taximeter.TaximeterManager)
	 */
	@Override
	public boolean shouldFire(TaximeterManager taxiManager) {
		// Returns true only when at least one listener is registered, so a caller can test this
		// before calling fire.
		return taxiManager.OnOnCallStatusClearResponseReceived.getRegisteredListenersCount() > 0;
	}
	
	
	/**
	 * Reads field 0, the only body field, so it depends on the one-entry layout from
	 * getMessageBodyDefinition.
	 */
	public OnCallStatusClearResults getResult() {
		return OnCallStatusClearResults.getValue((Byte)_fields[0].value);
	}
}
