/*
 * Decodes the "BH" statistic block reply, built with the TAX and PC device codes in that order:
 * the body is read as a fixed run of unsigned 32-bit fields, which getShiftInfo converts into a
 * ShiftInfo once and caches, while fire/shouldFire route the message to the manager's
 * OnStatisticBlockResponseReceived event.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.ShiftInfo;

public class StatisticBlockResponse extends ComTax2Message implements ITaximeterMessage
{
	public static final String COMMAND = "BH";

	/**
	 * Cached result of getShiftInfo; null until first requested.
	 */
	private ShiftInfo _shift;

	public StatisticBlockResponse()
	{
		super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
	}

	public StatisticBlockResponse(ComTax2Message msg)
	{
		super(msg);
	}

	/**
	 * Builds 45 fields of 4 bytes each, 180 bytes in all, whatever the argument; every field
	 * starts at 0L.
	 */
	@Override
	protected MessageField<?>[] getMessageBodyDefinition(int version)
	{
		MessageField<?>[] res = new MessageField<?>[45];

		for(int i = 0; i < res.length; i++)
		{
			res[i] = new MessageField<>(4, FieldType.CT2UInt32, 0L);
		}

		return res;
	}

	@Override
	public void fire(TaximeterManager source)
	{
		source.OnStatisticBlockResponseReceived.fire(source, this);
	}

	@Override
	public boolean shouldFire(TaximeterManager source)
	{
		return source.OnStatisticBlockResponseReceived.getRegisteredListenersCount() > 0;
	}

	/**
	 * The first call converts the parsed fields and later calls return that same object, so
	 * changes to _fields after it are not seen.
	 */
	public ShiftInfo getShiftInfo()
	{
		if(_shift == null)
		{
			_shift = ShiftInfo.fromStatisticBlockResponse(_fields);
		}

		return _shift;
	}
}
