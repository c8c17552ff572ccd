/*
 * Represents the taximeter's "XE" setup-file error report, a one-byte code that getErrorCode
 * returns raw and getErrorCodeDescription maps to English text, while fire/shouldFire route it to
 * the manager's OnSetupFileErrorReceived event.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;

public class SetupFileError extends ComTax2Message implements ITaximeterMessage
{
	public static final String COMMAND = "XE";

	public SetupFileError()
	{
		super ((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
	}

	public SetupFileError(ComTax2Message msg)
	{
		super(msg);
	}

	/**
	 * The argument is ignored: the body is always the same single byte field.
	 */
	@Override
	protected MessageField<?>[] getMessageBodyDefinition(int version)
	{
		return new MessageField<?>[]
				{
						new MessageField<>(FieldType.CT2Byte, 1, 0)
				};
	}

	@Override
	public void fire(TaximeterManager source)
	{
		source.OnSetupFileErrorReceived.fire(source, this);
	}

	@Override
	public boolean shouldFire(TaximeterManager source)
	{
		return source.OnSetupFileErrorReceived.getRegisteredListenersCount() > 0;
	}

	public byte  getErrorCode()
	{
		return (byte)_fields[0].value;
	}

	/**
	 * Only codes 1 to 6 have fixed texts; any other value, including 0 or a negative byte, yields
	 * "Unknown". For example a code of 0x04 returns "Bad CRC".
	 */
	public String getErrorCodeDescription()
	{
		switch((byte)_fields[0].value)
		{
			case 0x01 : return "Not in setup mode";

			case 0x02 : return "Wrong ID";

			case 0x03 : return "Wrong file length";

			case 0x04 : return "Bad CRC";

			case 0x05 : return "Data flash error";

			case 0x06 : return "Fiscal memory flash error";

			default : return "Unknown";
		}
	}
}
