/*
 * Wraps the AITP-to-PC PO notification, which has no body, and forwards it to the manager's
 * OnSystemShutdownNotificationReceived event.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

public class SystemShutdownNotification extends ComTax2Message implements IAitpMessage
{
	public static String COMMAND = "PO";

	public SystemShutdownNotification()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
	}

	public SystemShutdownNotification(ComTax2Message msg)
	{
		super(msg);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
	{
		// An empty field list whatever bodyLength is passed, so the notification carries no data
		// beyond its command code.
		return new MessageField[] { };
	}

	@Override
	public void fire(AitpManager manager)
	{
		manager.OnSystemShutdownNotificationReceived.fire(manager, this);
	}

	@Override
	public boolean shouldFire(AitpManager manager)
	{
		// Zero listeners on the event that fire uses gives false.
		return manager.OnSystemShutdownNotificationReceived.getRegisteredListenersCount() > 0;
	}
}
