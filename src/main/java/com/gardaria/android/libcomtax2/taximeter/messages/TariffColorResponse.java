/*
 * Decodes the YT reply, whose code is the TY request code reversed, into TariffColorData. The body
 * is three one-byte fields followed by two 16-bit fields, seven bytes in all. getColorData builds
 * the data object from those fields on the first call and caches it. fire and shouldFire link the
 * message to the manager's tariff-colour event.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.TariffColorData;

public class TariffColorResponse extends ComTax2Message implements ITaximeterMessage
{
	public static final String COMMAND = "YT";	
	
	private TariffColorData _colors;

	public TariffColorResponse()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
	}
	
	public TariffColorResponse(ComTax2Message ctm)
	{
		super(ctm);
	}
		
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		// The same five-field layout is returned for any bodyLength, so a shorter or longer body
		// is not given a different shape here.
		return new MessageField[]
		{
			new MessageField<Integer>(1, FieldType.CT2Byte, 0),
			new MessageField<Integer>(1, FieldType.CT2Byte, 0),
			new MessageField<Integer>(1, FieldType.CT2Byte, 0),					
			new MessageField<Integer>(2, FieldType.CT2UInt16, 0),
			new MessageField<Integer>(2, FieldType.CT2UInt16, 0)
		};
	}

	@Override
	public void fire(TaximeterManager dm)
	{
		dm.OnTariffColorResponseReceived.fire(dm, this);
	}

	@Override
	public boolean shouldFire(TaximeterManager dm)
	{
		return dm.OnTariffColorResponseReceived.getRegisteredListenersCount() > 0;
	}
	
	public TariffColorData getColorData()
	{
		if (_colors == null)
			_colors = new TariffColorData(_fields);
		
		return _colors;
	}
}
