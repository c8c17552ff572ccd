/*
 * Decodes the 0Y reply into a TariffBlocks object. getMessageBodyDefinition lays out nineteen
 * fields, and getTariffBlocks passes the parsed _fields array to the TariffBlocks constructor once
 * and caches the result. fire and shouldFire connect the message to the manager's tariff-block
 * event. The request side uses the same 0Y code.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.TariffBlocks;

public class TariffBlockResponse extends ComTax2Message implements ITaximeterMessage
{	
	public static final String COMMAND = "0Y";	
	
	private TariffBlocks _tariffBlock;

	public TariffBlockResponse()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
	}
	
	public TariffBlockResponse(ComTax2Message ctm)
	{
		super(ctm);
	}
		
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		// The layout is fixed whatever bodyLength is: 1 + 4 + six 1-byte fields + 4 + 4 + 1 + 8 +
		// 8 + four 4-byte integers + 4 + 1 = 57 bytes. Fields are positional, so inserting or
		// reordering one shifts every later value.
		return new MessageField[]
		{
			new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0),
			new MessageField<byte[]>(4, FieldType.CT2ByteArray, new byte[4]),
			new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0),
			new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0),
			new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0),
			new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0),
			new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0),
			new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0),
			new MessageField<Long>(4, FieldType.CT2UInt32, 0L),
			new MessageField<Long>(4, FieldType.CT2UInt32, 0L),
			new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0),
			new MessageField<byte[]>(8, FieldType.CT2ByteArray, new byte[8]),
			new MessageField<byte[]>(8, FieldType.CT2ByteArray, new byte[8]),
			new MessageField<Long>(4, FieldType.CT2UInt32, 0L),
			new MessageField<Long>(4, FieldType.CT2UInt32, 0L),
			new MessageField<Long>(4, FieldType.CT2UInt32, 0L),
			new MessageField<Long>(4, FieldType.CT2UInt32, 0L),
			new MessageField<byte[]>(4, FieldType.CT2ByteArray, new byte[4]),
			new MessageField<Byte>(1, FieldType.CT2Byte, (byte)0)
		};
	}

	@Override
	public void fire(TaximeterManager dm)
	{
		dm.OnTariffBlockResponseReceived.fire(dm, this);
	}

	@Override
	public boolean shouldFire(TaximeterManager dm)
	{
		// Returns true only when at least one listener is registered.
		return dm.OnTariffBlockResponseReceived.getRegisteredListenersCount() > 0;
	}
	
	public TariffBlocks getTariffBlocks()
	{
		// Built on the first call and reused, so later calls return the same object.
		if (_tariffBlock == null)
			_tariffBlock = new TariffBlocks(_fields);
		
		return _tariffBlock;
	}
}
