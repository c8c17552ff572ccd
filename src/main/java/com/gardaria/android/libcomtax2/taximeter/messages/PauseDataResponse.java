/*
 * Represents the "PA" reply, with devices TAX then PC, describing one pause. It gives whether the
 * pause is open, its driver and shift, its numbers, its start and end times, and distance and time
 * totals. The body is eleven fixed-size fields: a byte, three four-byte values, a two-byte value
 * and six more four-byte values, 39 bytes in all. getPauseData copies the decoded fields into a
 * PauseData once, converting raw start and end to calendars, and later returns that same object.
 * fire and shouldFire link it to the manager's OnPauseDataResponseReceived event.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.PauseData;
import com.gardaria.protocols.Utils.Utilities;

public class PauseDataResponse extends ComTax2Message implements ITaximeterMessage {
	public static final String COMMAND = "PA";
	
	/**
	 * Cached result of getPauseData; it stays null until the first call.
	 */
	private PauseData _pa;
	
	public PauseDataResponse() {
		super((byte)COMMAND.charAt(0),
		  (byte)COMMAND.charAt(1),
		  DestinationDevices.TAX, 
		  DestinationDevices.PC);
	}
	
	public PauseDataResponse(ComTax2Message baseMessage) {
		super(baseMessage);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int messageBodyLength) {
		return new MessageField[] { 
				/*IsOpen*/  new MessageField<>(1, FieldType.CT2Byte, 0),
				/*DriverId*/  new MessageField<>(4, FieldType.CT2UInt32, 0L),
				/*ShiftNumber*/  new MessageField<>(4, FieldType.CT2UInt32, 0L),
				/*PauseNumber*/  new MessageField<>(4, FieldType.CT2UInt32, 0L),
				/*PauseNumberFromShiftStart*/  new MessageField<>(2, FieldType.CT2UInt16, 0),
				/*TimeStart*/ new MessageField<>(4, FieldType.CT2UInt32, 0L),
				/*TimeEnd*/ new MessageField<>(4, FieldType.CT2UInt32, 0L),
				/*Distance*/ new MessageField<>(4, FieldType.CT2UInt32, 0L),
				/*Time*/ new MessageField<>(4, FieldType.CT2UInt32, 0L),
				/*DistanceFromShiftStart*/ new MessageField<>(4, FieldType.CT2UInt32, 0L),
				/*TimeFromShiftStart*/ new MessageField<>(4, FieldType.CT2UInt32, 0L) };
	}
	
	/* (non-Javadoc)
	 * @see com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage#fire(com.gardaria.android.libcomtax2.taximeter.TaximeterManager)
	 */
	@Override
	public void fire(TaximeterManager taxiManager) {
		taxiManager.OnPauseDataResponseReceived.fire(taxiManager, this);
	}
	
	/* (non-Javadoc)
	 * @see com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage#shouldFire(com.gardaria.android.libcomtax2.taximeter.TaximeterManager)
	 */
	@Override
	public boolean shouldFire(TaximeterManager taxiManager) {
		return taxiManager.OnPauseDataResponseReceived.getRegisteredListenersCount() > 0;
	}
	
	public PauseData getPauseData() {
		if(_pa == null) {
			_pa = new PauseData();
			// Any nonzero byte counts as open, so 0x01 and 0xFF both give true.
			_pa.IsOpen = (Byte)_fields[0].value != 0;
			_pa.DriverId = (Long)_fields[1].value;
			_pa.ShiftNumber = (Long)_fields[2].value;
			_pa.PauseNumber = (Long)_fields[3].value;
			// Field 4 is the two-byte value held as Integer, unlike the four-byte Long fields, so
			// each cast must follow the definition's default types.
			_pa.PauseNumberFromShiftStart = (Integer)_fields[4].value;
			
			_pa.StartRaw = (Long)_fields[5].value;
			// The raw value is kept next to the converted one. The cast to int keeps the low 32
			// bits, so a raw value of 2^31 or more reaches DateTimeTax2Calendar as a negative int.
			_pa.Start = Utilities.DateTimeTax2Calendar((int)_pa.StartRaw);
			
			_pa.EndRaw = (Long)_fields[6].value;
			_pa.End = Utilities.DateTimeTax2Calendar((int)_pa.EndRaw);
			
			_pa.Distance = (Long)_fields[7].value;
			_pa.Time = (Long)_fields[8].value;
			// Fields 9 and 10 hold the totals counted from shift start and are stored under
			// PauseData's TotalPause names.
			_pa.TotalPauseDistanceInShift = (Long)_fields[9].value;
			_pa.TotalPauseTimeInShift = (Long)_fields[10].value;
		}
		
		return _pa;
	}
}
