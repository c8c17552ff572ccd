/*
 * Decodes the "BB" statistic block reply by hand rather than through field definitions:
 * getStatisticBlock reads a five-byte header and a list of six-byte memory entries straight from
 * the raw body, and builds a StatisticBlockData once and caches it. fire/shouldFire forward the
 * message to OnStatisticBlockResponse2Received.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.StatisticBlockData;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.FlagContainerByte;
import com.gardaria.protocols.Utils.Utilities;

public class StatisticBlockResponse2 extends ComTax2Message implements ITaximeterMessage
{
	public static final String COMMAND = "BB";

	private StatisticBlockData _data;

	public StatisticBlockResponse2()
	{
		super ((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
	}

	public StatisticBlockResponse2(ComTax2Message msg)
	{
		super(msg);
	}

	/**
	 * No fields are defined; getStatisticBlock reads everything from _body instead.
	 */
	@Override
	protected MessageField<?>[] getMessageBodyDefinition(int version)
	{
		return new MessageField[0];
	}

	@Override
	public void fire(TaximeterManager source)
	{
		source.OnStatisticBlockResponse2Received.fire(source, this);
	}

	@Override
	public boolean shouldFire(TaximeterManager source)
	{
		return source.OnStatisticBlockResponse2Received.getRegisteredListenersCount() > 0;
	}

	public StatisticBlockData getStatisticBlock()
	{
		if(_data == null)
		{
			_data = new StatisticBlockData();

			_data.Version = bodyByte(0);
			_data.BlockIndex = bodyByte(1);
			_data.Flags = new FlagContainerByte(bodyByte(2));

			// Header bytes 0 to 4 hold version, block index, flags, money count and other count,
			// and entries start at offset 5. Both counts are capped by how many whole entries fit,
			// so reads never pass the end of the body. For example a 30-byte body gives available
			// = 25 / 6 = 4, and a header claiming 3 money and 5 other entries yields 3 and min(5,
			// 1) = 1. A body shorter than 5 bytes gives 0 entries.
			int available = Math.max(0, (_body.length - 5) / 6);
			int moneyCount = Math.min(Utilities.Unsigned2Int(bodyByte(3)), available);
			int otherCount = Math.min(Utilities.Unsigned2Int(bodyByte(4)), available - moneyCount);

			_data.MoneyMemories = new StatisticBlockData.MemoryElement[moneyCount];
			_data.OtherMemories = new StatisticBlockData.MemoryElement[otherCount];

			int offset = 5;

			// Money entries come first and the other entries continue from the same running
			// offset, so the two loops must stay in this order.
			for(int i = 0; i < _data.MoneyMemories.length; i++)
			{
				// Each element is a 2-byte short followed by a 4-byte int
				_data.MoneyMemories[i] = _data.new MemoryElement((SerializeData.ShortDeSer(_body, offset)),
						(SerializeData.IntDeSer(_body, offset + 2)));
				offset += 6;
			}

			for(int i = 0; i < _data.OtherMemories.length; i++)
			{
				_data.OtherMemories[i] = _data.new MemoryElement((SerializeData.ShortDeSer(_body, offset)),
						(SerializeData.IntDeSer(_body, offset + 2)));
				offset += 6;
			}
		}

		return _data;
	}

	/**
	 * Returns 0 for indexes past the end instead of throwing, so a very short body still yields a
	 * header.
	 */
	private byte bodyByte(int index)
	{
		return index < _body.length ? _body[index] : 0;
	}
}
