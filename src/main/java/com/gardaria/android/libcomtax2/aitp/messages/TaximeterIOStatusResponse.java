/*
 * Reads the I/O status reply, whose two CT2Byte fields hold output status and then input status,
 * and dispatches it through AitpManager. Each getter turns its raw byte into a
 * TaximeterOutputStatus or TaximeterInputStatus the first time it is called and keeps that object
 * afterwards. fire and shouldFire both use the manager's OnTaximeterIOStatusResponseReceived
 * event.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.TaximeterInputStatus;
import com.gardaria.android.libcomtax2.aitp.objects.TaximeterOutputStatus;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class TaximeterIOStatusResponse extends ComTax2Message implements IAitpMessage
{

	public static String COMMAND = "D4";

	/**
	 * Both caches start null and are filled lazily by the getters. They are never reset, so a
	 * getter keeps returning the object built from the value it first saw, even if _fields changes
	 * later.
	 */
	private TaximeterOutputStatus _taxOutput = null;
	private TaximeterInputStatus _taxInput = null;


	public TaximeterIOStatusResponse()
	{
		// The device order is reversed compared with the request classes.
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.AITP, DestinationDevices.PC);
	}

	public TaximeterIOStatusResponse(ComTax2Message parentMessage)
	{
		super(parentMessage);
	}



	@Override
	protected MessageField[] getMessageBodyDefinition(int messageVersion)
	{
		return new MessageField[] {new MessageField<Byte>(FieldType.CT2Byte, 1, (byte)0),
				                new MessageField<Byte>(FieldType.CT2Byte, 1, (byte)0)};
	}



	@Override
	public void fire(AitpManager mgr)
	{
		// Hands the manager and this message to the event's fire method.
		mgr.OnTaximeterIOStatusResponseReceived.fire(mgr, this);
	}

	@Override
	public boolean shouldFire(AitpManager mgr)
	{
		// Returns true only when at least one listener is registered on the event.
		return mgr.OnTaximeterIOStatusResponseReceived.getRegisteredListenersCount() > 0;
	}




	public TaximeterOutputStatus getOutputStatus()
	{
		if (_taxOutput == null)
			_taxOutput = new TaximeterOutputStatus((Byte)_fields[0].value);

		return _taxOutput;
	}

	public TaximeterInputStatus getInputStatus()
	{
		if (_taxInput == null)
			_taxInput = new TaximeterInputStatus((Byte) _fields[1].value);

		return _taxInput;
	}

}
