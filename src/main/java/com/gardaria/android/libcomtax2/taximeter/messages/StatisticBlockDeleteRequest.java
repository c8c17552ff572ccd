/*
 * Builds the "RK" request from PC to TAX with a two-byte body: the statistic block index and a
 * flag that is 1 when longBlock is true and 0 otherwise.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class StatisticBlockDeleteRequest extends ComTax2Message
{
	public static final String COMMAND = "RK";

	/**
	 * The index is a signed Java byte, so indexes above 127 are passed as their byte casts, for
	 * example (byte) 200 for block 200.
	 */
	public StatisticBlockDeleteRequest(byte blockIndex, boolean longBlock)
	{
		super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

		_fields[0].value = blockIndex;
		_fields[1].value = longBlock ? 1 : 0;
	}

	public StatisticBlockDeleteRequest(ComTax2Message msg)
	{
		super(msg);
	}

	@Override
	protected MessageField<?>[] getMessageBodyDefinition(int version)
	{
		return new MessageField<?>[]
				{
						new MessageField<>(1, FieldType.CT2Byte, (byte)0),
						new MessageField<>(1, FieldType.CT2Byte, (byte)0)
				};
	}
}
