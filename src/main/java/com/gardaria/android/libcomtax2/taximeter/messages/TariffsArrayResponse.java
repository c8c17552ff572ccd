/*
 * Decodes the TA reply into an array of Tariff objects. The body definition declares one
 * byte-array field, but getTariffs slices the raw _body directly into 15-byte records. The result
 * is cached, so later calls return the same array. fire and shouldFire link the message to the
 * manager's tariffs-array event.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.Tariff;
import com.gardaria.android.libutility.conversions.StringUtility;

public class TariffsArrayResponse extends ComTax2Message implements ITaximeterMessage
{
	public static final String COMMAND = "TA";	
	
	private Tariff[] _tariffs;

	public TariffsArrayResponse()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
	}
	
	public TariffsArrayResponse(ComTax2Message ctm)
	{
		super(ctm);
	}
		
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		return new MessageField[]
		{
			new MessageField<byte[]>(0, 0, 240, FieldType.CT2ByteArray, new byte[0])
		};
	}

	@Override
	public void fire(TaximeterManager dm)
	{
		dm.OnTariffsArrayResponseReceived.fire(dm, this);
	}

	@Override
	public boolean shouldFire(TaximeterManager dm)
	{
		return dm.OnTariffsArrayResponseReceived.getRegisteredListenersCount() > 0;
	}
	
	public Tariff[] getTariffs()
	{
		if (_tariffs == null)
		{
			// Each tariff record is 15 bytes: two index bytes followed by a 12-byte name
			_tariffs = new Tariff[_body.length / 15];
			
			for(int i=0; i<_tariffs.length; i++)
			{
				int start = i * 15;
				byte ix = _body[start];
				byte ixl = _body[start+1];
				// The name bytes are decoded with the platform default charset; trailing NULs and
				// then surrounding whitespace are stripped.
				String name = new String(_body, start+2, 12);
				_tariffs[i] = new Tariff(ix, ixl, StringUtility.trimEnd(name, '\0').trim());
			}
		}
		
		return _tariffs;
	}
}
