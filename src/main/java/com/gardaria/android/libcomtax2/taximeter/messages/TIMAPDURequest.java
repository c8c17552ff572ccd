/*
 * Builds the "I8" request from PC to TAX whose body is one byte array, set by the constructor or
 * replaced later through setData and read back through getData. The array is stored as the given
 * reference, so changing it afterwards changes what the message holds.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class TIMAPDURequest extends ComTax2Message
{
	public static final String COMMAND = "I8";

	public TIMAPDURequest(byte[] data)
	{
		super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

		_fields[0].value = data;
	}

	public TIMAPDURequest(ComTax2Message msg)
	{
		super(msg);
	}

	@Override
	protected MessageField<?>[] getMessageBodyDefinition(int version)
	{
		return new MessageField<?>[]
				{
						new MessageField<>(0, 0, 255, FieldType.CT2ByteArray, new byte[0])
				};
	}

	public void setData(byte[] data)
	{
		_fields[0].value = data;
	}

	public byte[] getData()
	{
		return(byte[])_fields[0].value;
	}
}
