/*
 * Reads the one-boolean reply to the D2 pulse output light request and raises
 * OnTaximeterPulseOutputLightResponseReceived on the AitpManager. It uses the same two command
 * characters as the request but passes the two devices to the base constructor in the opposite
 * order.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class TaximeterPulseOutputLightResponse extends ComTax2Message implements IAitpMessage
{
	public static String COMMAND = "D2";

	public TaximeterPulseOutputLightResponse()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
	}

	public TaximeterPulseOutputLightResponse(ComTax2Message parentMessage)
	{
		super(parentMessage);
	}



	@Override
	protected MessageField[] getMessageBodyDefinition(int messageVersion)
	{
		// This MessageField overload takes the number before the field type, unlike the request's
		// definitions.
		return new MessageField[] { new MessageField<Boolean>(1, FieldType.CT2Bool, false) };
	}




	@Override
	public void fire(AitpManager mgr)
	{
		mgr.OnTaximeterPulseOutputLightResponseReceived.fire(mgr, this);
	}

	@Override
	public boolean shouldFire(AitpManager mgr)
	{
		// Returns false when no listener is registered on the event.
		return mgr.OnTaximeterPulseOutputLightResponseReceived.getRegisteredListenersCount() > 0;
	}



	public boolean isSuccess()
	{
		// Unboxes field 0 directly, so it must hold a non-null Boolean.
		return (Boolean)_fields[0].value;
	}


}
