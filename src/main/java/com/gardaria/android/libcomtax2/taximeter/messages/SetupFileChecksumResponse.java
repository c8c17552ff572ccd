/*
 * Decodes the taximeter's "TC" reply carrying setup-file checksum values, built with the TAX and
 * PC device codes in that order. The body layout is picked from the body length at parse time, the
 * typed fields are wrapped into a SetupCRC on first request and kept, and fire/shouldFire route
 * the message to the manager's OnSetupFileChecksumResponseReceived event.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.SetupCRC;

public class SetupFileChecksumResponse extends ComTax2Message implements ITaximeterMessage
{
	public static final String COMMAND = "TC";

	/**
	 * Built lazily by getSetupFileCRC from _fields; null until the first call.
	 */
	private SetupCRC _crc;

	public SetupFileChecksumResponse()
	{
		super ((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
	}

	/**
	 * Builds this message type from a generic ComTax2Message handed to the base constructor.
	 */
	public SetupFileChecksumResponse(ComTax2Message msg)
	{
		super(msg);
	}

	@Override
	protected MessageField<?>[] getMessageBodyDefinition(int bodyLength)
	{
		// The body layout depends on the body length. Up to 17 bytes it is one byte followed by
		// eight 16-bit values; from 18 on there are nine 16-bit values. SetupCRC is built from
		// whichever layout was parsed.
		if(bodyLength <= 17)
		{
			// The short layout totals 1 + 8×2 = 17 bytes, exactly the threshold, so a 17-byte body
			// fills every field.
			return new MessageField<?>[]
					{
							new MessageField<>(1, FieldType.CT2Byte, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0)
					};
		}
		else
		{
			// The long layout adds a ninth 16-bit value, 1 + 9×2 = 19 bytes, so an 18-byte body
			// also lands here.
			return new MessageField<?>[]
					{
							new MessageField<>(1, FieldType.CT2Byte, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0),
							new MessageField<>(2, FieldType.CT2UInt16, 0)
					};
		}
	}

	/**
	 * Raises OnSetupFileChecksumResponseReceived with the manager as source and this message as
	 * payload.
	 */
	@Override
	public void fire(TaximeterManager source)
	{
		source.OnSetupFileChecksumResponseReceived.fire(source, this);
	}

	/**
	 * True only when at least one listener is registered, so dispatch can be skipped when nobody
	 * listens.
	 */
	@Override
	public boolean shouldFire(TaximeterManager source)
	{
		return source.OnSetupFileChecksumResponseReceived.getRegisteredListenersCount() > 0;
	}

	/**
	 * Builds the SetupCRC from the parsed fields on the first call and returns that same instance
	 * afterwards, so changes to _fields made after the first call are not reflected.
	 */
	public SetupCRC getSetupFileCRC()
	{
		if(_crc == null)
		{
			_crc = new SetupCRC(_fields);
		}
		
		return _crc;
	}
}
