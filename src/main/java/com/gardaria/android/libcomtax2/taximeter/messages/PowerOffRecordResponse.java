/*
 * Represents the "V6" reply, with devices TAX then PC, carrying three counters. These are a print
 * cycle counter and a total trips counter of three bytes each, plus a four-byte total distance
 * counter, ten bytes in all. getPowerOffRecord passes the decoded fields to
 * PowerOffRecord.fromPowerOffRecordResponse on the first call and caches the result. fire and
 * shouldFire tie the message to the manager's OnPowerOffRecordResponseReceived event.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.PowerOffRecord;

public class PowerOffRecordResponse extends ComTax2Message implements ITaximeterMessage {
	public static final String COMMAND = "V6";
	
	/**
	 * Cached result of getPowerOffRecord; it stays null until the first call.
	 */
	private PowerOffRecord _record;
	
	
	public PowerOffRecordResponse() {
		super((byte)COMMAND.charAt(0),
			  (byte)COMMAND.charAt(1),
			  DestinationDevices.TAX,
			  DestinationDevices.PC);
	}
	
	public PowerOffRecordResponse(ComTax2Message baseMessage) {
		super(baseMessage);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int messageBodyLength) {
		// The three-byte counters default to Integer 0 and the four-byte one to Long 0L, so code
		// reading these fields must expect those types.
		return new MessageField[] { 
				/*PrintCycleCounter*/ new MessageField<>(3, FieldType.CT2UInt24, 0),
				/*TotalTripsCounter*/ new MessageField<>(3, FieldType.CT2UInt24, 0),
				/*TotalDistanceCounter*/ new MessageField<>(4, FieldType.CT2UInt32, 0L) };
			}
	
	@Override
	public void fire(TaximeterManager taxiManager) {
		taxiManager.OnPowerOffRecordResponseReceived.fire(taxiManager, this);
	}
	
	@Override
	public boolean shouldFire(TaximeterManager taxiManager) {
		return taxiManager.OnPowerOffRecordResponseReceived.getRegisteredListenersCount() > 0;
	}
	
	public PowerOffRecord getPowerOffRecord() {
		if(_record == null) {
			// Passes the whole field array, so the field order here must match what
			// fromPowerOffRecordResponse reads.
			_record = PowerOffRecord.fromPowerOffRecordResponse(_fields);
		}
		
		return _record;
	}

}
