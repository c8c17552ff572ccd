/*
 * Decodes the C7 reply into a TamperRecord. The body definition splits it into eight numeric
 * fields: two single bytes, one 16-bit value and five 32-bit values, 24 bytes in all.
 * getTamperRecord hands those fields to TamperRecord.fromTamperRecordResponse. fire and shouldFire
 * tie the message to the manager's tamper-record event.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.TamperRecord;

public class TamperRecordResponse extends ComTax2Message implements ITaximeterMessage
{
	public static final int BASE_YEAR_OLD = 1988;	
	public static final int BASE_YEAR_NEW = 2008;	
	public static final String COMMAND = "C7";	
	
	private TamperRecord _tamper;

	public TamperRecordResponse()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
	}
	
	public TamperRecordResponse(ComTax2Message ctm)
	{
		super(ctm);
	}
		
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		return new MessageField[]
		{
			new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0),
			new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0),
			new MessageField<Long>(2, FieldType.CT2UInt16, 0L),
			new MessageField<Long>(4, FieldType.CT2UInt32, 0L),
			new MessageField<Long>(4, FieldType.CT2UInt32, 0L),
			new MessageField<Long>(4, FieldType.CT2UInt32, 0L),
			new MessageField<Long>(4, FieldType.CT2UInt32, 0L),
			new MessageField<Long>(4, FieldType.CT2UInt32, 0L)
		};
	}

	@Override
	public void fire(TaximeterManager dm)
	{
		dm.OnTamperRecordResponseReceived.fire(dm, this);
	}

	@Override
	public boolean shouldFire(TaximeterManager dm)
	{
		// True only while at least one listener is registered, so dispatch can be skipped when
		// nobody would receive the message.
		return dm.OnTamperRecordResponseReceived.getRegisteredListenersCount() > 0;
	}
	
	public TamperRecord getTamperRecord()
	{
		// Parsed on the first call and cached, so later calls return the same object even if
		// _fields changes afterwards.
		if (_tamper == null)
			_tamper = TamperRecord.fromTamperRecordResponse(_fields);
		
		return _tamper;
	}
}
