/*
 * Decodes the AITP reply to command UB, whose body is read as a run of 16-bit words; each of the
 * first three words can be turned into a flag container. fire and shouldFire tie the message to
 * the manager's OnControlSignalsStatusResponseReceived event. Each container is built on its first
 * request and then kept, so later changes to the fields do not reach it.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.ControlSignalFlagContainer1;
import com.gardaria.android.libcomtax2.aitp.objects.ControlSignalFlagContainer2;
import com.gardaria.android.libcomtax2.aitp.objects.ControlSignalFlagContainer3;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class ControlSignalsStatusResponse extends ComTax2Message implements IAitpMessage {
	
	public static String COMMAND = "UB";
	
	public ControlSignalsStatusResponse() {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
			DestinationDevices.AITP, 
			DestinationDevices.PC);
		
	}
	
	public ControlSignalsStatusResponse(ComTax2Message source) {
		super(source);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int length) {

		// one 16-bit field per two bytes of body
		MessageField[] fields = new MessageField[length / 2];
		
		// An odd length drops the last byte: length 5 gives 2 fields, and length 0 or 1 gives
		// none, which makes every getFlags call return null.
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new MessageField<Integer>(FieldType.CT2UInt16, 2, 0);
		}

		return fields;
	}
	
	@Override
	public void fire(AitpManager manager){
		manager.OnControlSignalsStatusResponseReceived.fire(manager, this);
	}
	
	@Override
	public boolean shouldFire(AitpManager manager){
		// True only when at least one listener is registered on the event that fire raises.
		return (manager.OnControlSignalsStatusResponseReceived.getRegisteredListenersCount() > 0);
	}
	

	/**
	 * Cached container for word 0; it stays null until getFlags1 first finds a field.
	 */
	ControlSignalFlagContainer1 _fc1;
	public ControlSignalFlagContainer1 getFlags1() {
		
		// Returns null when the body held no full word, e.g. length 0 or 1.
		if (_fields.length < 1)
			return null;
		
		if(_fc1==null)
		{
			_fc1 = new ControlSignalFlagContainer1();
			// shortValue keeps the low 16 bits, so a word of 0xFFFF reaches MaskSet as -1.
			_fc1.MaskSet        (((Integer) _fields[0].value).shortValue());
		}
		
		return _fc1;
	}
	
	ControlSignalFlagContainer2 _fc2;
	/**
	 * Follows the same null and caching rule as getFlags1, and is filled from the second word.
	 */
	public ControlSignalFlagContainer2 getFlags2() 
	{
		
		// A 2-byte body yields one field, so this returns null.
		if (_fields.length < 2)
			return null;
		
		if(_fc2==null)
		{
			_fc2 = new ControlSignalFlagContainer2();
			_fc2.MaskSet        (((Integer) _fields[1].value).shortValue());
		}
		
		return _fc2;
	}

	ControlSignalFlagContainer3 _fc3;
	/**
	 * Follows the same null and caching rule as getFlags1, and is filled from the third word.
	 */
	public ControlSignalFlagContainer3 getFlags3() 
	{
		
		// Needs at least 6 bytes of body; a 4-byte body gives null here.
		if (_fields.length < 3)
			return null;
		
		if(_fc3==null)
		{
			_fc3 = new ControlSignalFlagContainer3();
			_fc3.MaskSet        (((Integer) _fields[2].value).shortValue());
		}
		
		return _fc3;
	}
}
