/*
 * Carries a one-byte system status that maps onto the SystemStatuses enum. setSystemStatus writes
 * the enum's byte into the single body field. getSystemStatus reads that byte back through a
 * linear lookup.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class SystemStatusNotification extends ComTax2Message
{
	public static String COMMAND = "ST";

	/**
	 * Each constant owns a fixed byte from 1 to 6. A new constant needs a byte that is not yet
	 * used, because the lookup returns the first match.
	 */
	public enum SystemStatuses
	{
		BootStarted((byte)1),
		BootCompleted((byte)2),
		ShutdownStarted((byte)3),
		ShutdownCompleted((byte)4),
		StandbyEntered((byte)5),
		StandbyExit((byte)6);


		private byte _value;

		public byte getValue()
		{
			return _value;
		}

		SystemStatuses(byte val)
		{
			_value = val;
		}



		/**
		 * Scans values() in declaration order. For example, 3 yields ShutdownStarted, while 0 or 7
		 * match nothing and return null.
		 */
		public static SystemStatuses getValue(byte val)
		{
			for (SystemStatuses item : SystemStatuses.values())
			{
				if (item.getValue() == val)
					return item;
			}

			return null;
		}

	}


	public SystemStatusNotification()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);

	}

	public SystemStatusNotification(ComTax2Message parentMessage)
	{
		super(parentMessage);
	}



	@Override
	protected MessageField[] getMessageBodyDefinition(int messageVersion)
	{
		return new MessageField[] { new MessageField<Byte>(FieldType.CT2Byte, 1, (byte)0) };
	}


	public void setSystemStatus(SystemStatuses status)
	{
		// status must be non-null, because its byte is read before it is stored.
		_fields[0].value = status.getValue();
	}

	public SystemStatuses getSystemStatus()
	{
		// Returns null when the stored byte lies outside 1 to 6.
		return SystemStatuses.getValue((Byte)_fields[0].value);
	}




}
