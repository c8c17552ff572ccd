/*
 * Decodes the AITP message KE, whose body is one 16-bit word used as a bit mask of keys. Each
 * isXKeyPressed method tests one bit against a private mask constant, so several keys can read as
 * pressed in the same message. fire and shouldFire tie the message to the manager's
 * OnHardwareKeyFOPressedReceived event.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class HardwareKeyFOPressed extends ComTax2Message implements IAitpMessage{
	
	public static String COMMAND = "KE";
	
	/**
	 * Bits 0 to 4 are the OP and K1 to K4 keys; bits 5 to 7 are tested by no getter.
	 */
	private final static short FORCEONE_KEY_OP    = 0x0001; // OP
	private final static short FORCEONE_KEY_K1    = 0x0002; // K1
	private final static short FORCEONE_KEY_K2    = 0x0004; // K2
	private final static short FORCEONE_KEY_K3    = 0x0008; // K3
	private final static short FORCEONE_KEY_K4    = 0x0010; // K4
	/**
	 * The navigation keys use bits 8 to 11; bits 12 to 15 are tested by no getter.
	 */
	private final static short FORCEONE_KEY_CANC = 0x0100; // CANC
	private final static short FORCEONE_KEY_ENTER = 0x0200; // ENTER
	private final static short FORCEONE_KEY_DOWN = 0x0400; // DOWN
	private final static short FORCEONE_KEY_UP   = 0x0800; // UP

	public HardwareKeyFOPressed() {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), 
			DestinationDevices.AITP, 
			DestinationDevices.PC);
		
	}
	
	public HardwareKeyFOPressed(ComTax2Message source) {
		super(source);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int length) {
		
		MessageField[] fields = new MessageField[1];
		// Declared with a Short default, while the getters read through Number, so an Integer
		// value works as well.
		fields[0] = new MessageField<Short>(FieldType.CT2UInt16, 2, (short) 0);

		return fields;
	}
	
	@Override
	public void fire(AitpManager manager){
		manager.OnHardwareKeyFOPressedReceived.fire(manager, this);
	}
	
	@Override
	public boolean shouldFire(AitpManager manager){
		return (manager.OnHardwareKeyFOPressedReceived.getRegisteredListenersCount() > 0);
	}
	
	public boolean isOPKeyPressed(){
		// Masks the word and compares the result with the mask, e.g. 0x0201 has OP and ENTER set,
		// so this and isEnterKeyPressed return true.
		return ((((Number)_fields[0].value).intValue() & FORCEONE_KEY_OP) == FORCEONE_KEY_OP);
	}
	
	public boolean isK1KeyPressed(){
		// For a word of 0x0003 both OP and K1 read as pressed.
		return ((((Number)_fields[0].value).intValue() & FORCEONE_KEY_K1) == FORCEONE_KEY_K1);
	}
	
	public boolean isK2KeyPressed(){
		return ((((Number)_fields[0].value).intValue() & FORCEONE_KEY_K2) == FORCEONE_KEY_K2);
	}
	
	public boolean isK3KeyPressed(){
		return ((((Number)_fields[0].value).intValue() & FORCEONE_KEY_K3) == FORCEONE_KEY_K3);
	}
	
	public boolean isK4KeyPressed(){
		return ((((Number)_fields[0].value).intValue() & FORCEONE_KEY_K4) == FORCEONE_KEY_K4);
	}
	
	public boolean isCancKeyPressed(){
		// A negative Short such as 0xFF00 is sign-extended by intValue, but every mask lies in the
		// low 16 bits, so the result is unchanged.
		return ((((Number)_fields[0].value).intValue() & FORCEONE_KEY_CANC) == FORCEONE_KEY_CANC);
	}
	
	public boolean isEnterKeyPressed(){
		return ((((Number)_fields[0].value).intValue() & FORCEONE_KEY_ENTER) == FORCEONE_KEY_ENTER);
	}
	
	public boolean isDownKeyPressed(){
		return ((((Number)_fields[0].value).intValue() & FORCEONE_KEY_DOWN) == FORCEONE_KEY_DOWN);
	}
	
	public boolean isUpKeyPressed(){
		// With the default value 0 every getter returns false.
		return ((((Number)_fields[0].value).intValue() & FORCEONE_KEY_UP) == FORCEONE_KEY_UP);	
	}

}
