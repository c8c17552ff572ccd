/*
 * Builds the "R2" request from PC to TAX that sends free text, filling four body fields in order:
 * the text length, the flags, a ride id, and then the text itself.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class SmartRoofSendFreeTextRequest extends ComTax2Message
{
	public static final String COMMAND = "R2";

	/**
	 * The length field comes from freeText.length(), so it counts Java chars and always matches
	 * the text stored here; a null freeText throws NullPointerException before any field is set.
	 */
	public SmartRoofSendFreeTextRequest(String freeText, byte flags, byte driverRideId)
	{
		super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

		_fields[0].value = freeText.length();
		_fields[1].value = flags;
		_fields[2].value = driverRideId;
		_fields[3].value = freeText;
	}

	public SmartRoofSendFreeTextRequest(ComTax2Message msg)
	{
		super(msg);
	}

	@Override
	protected MessageField<?>[] getMessageBodyDefinition(int version)
	{
		return new MessageField<?>[]
				{
						new MessageField<>(2, FieldType.CT2HexByte, 1),
						new MessageField<>(2, FieldType.CT2HexByte, 3),
						new MessageField<>(2, FieldType.CT2HexByte, 0xC6),
						new MessageField<>(1, 1, 0xC2, FieldType.CT2StringFixed, "A")
				};
	}
}
