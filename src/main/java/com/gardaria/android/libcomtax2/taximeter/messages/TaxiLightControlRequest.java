/*
 * Builds the TL message, which sends one, two or three light mask bytes, the count chosen by which
 * constructor is called. Each sending constructor rebuilds _fields through
 * getMessageBodyDefinition with a length of 1, 2 or 3 and fills the slots in order, so the body
 * length equals the number of masks. The TaximeterOutputStatus constructors store the result of
 * MaskGet() for each mask.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.aitp.objects.TaximeterOutputStatus;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class TaxiLightControlRequest extends ComTax2Message
{	
	public static String COMMAND = "TL";	

	public TaxiLightControlRequest(byte light_mask)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
		// _fields is reassigned after super so the layout matches the chosen length before any
		// value is stored. For example, the two-mask constructor gets two 1-byte fields, with the
		// low mask first and the medium mask second.
		_fields = this.getMessageBodyDefinition(1);
		_fields[0].value = light_mask;
	}

	public TaxiLightControlRequest(TaximeterOutputStatus low_slow_mask, TaximeterOutputStatus medium_slow_mask)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
		_fields = this.getMessageBodyDefinition(2);
		_fields[0].value = low_slow_mask.MaskGet();
		_fields[1].value = medium_slow_mask.MaskGet();
	}
	
	public TaxiLightControlRequest(TaximeterOutputStatus low_slow_mask, TaximeterOutputStatus medium_slow_mask, TaximeterOutputStatus high_slow_mask)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
		_fields = this.getMessageBodyDefinition(3);
		_fields[0].value = low_slow_mask.MaskGet();
		_fields[1].value = medium_slow_mask.MaskGet();
		_fields[2].value = high_slow_mask.MaskGet();
	}

	public TaxiLightControlRequest(ComTax2Message ctm)
	{
		super(ctm);		
	}
		
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		// Only lengths 1 to 3 have a layout; any other length returns null.
		if (bodyLength == 1)
			return new MessageField[] { new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0) };
		else
		if (bodyLength == 2)
			return new MessageField[]
				{
					new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0),
					new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0),
				};
		else
		if (bodyLength == 3)
			return new MessageField[]
				{
					new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0),
					new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0),
					new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0)
				};
		else
			return null;
	}
}
