/*
 * Builds the PC-to-AITP request SS that writes one setup answer: a question-number byte followed
 * by a value whose width of 1, 2 or 4 bytes follows the length given to getMessageBodyDefinition.
 * The generic constructor stores the question number and value both in private fields and in the
 * two body fields, and the getters read the private copies.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class EESetupQuestionSetRequest<T> extends ComTax2Message {
	
	public static String COMMAND = "SS";

	private T _value;
	private byte _questionNumber;
	
	public EESetupQuestionSetRequest(byte qNumber, T value, int typeLength) {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), typeLength, 
				DestinationDevices.PC, 
				DestinationDevices.AITP);
		
		_questionNumber = qNumber;
		_value = value;
		
		// Indexes _fields right after super, so the base constructor must already have built the
		// two-field layout; length 4, for example, declares a Long value field.
		_fields[0].value = _questionNumber;
		_fields[1].value = _value;
	}
	
	public EESetupQuestionSetRequest(ComTax2Message source) {
		// Fills neither private copy, so for a message built this way getValue returns null and
		// getQuestionNumber returns 0.
		super(source);
	}

	@Override
	protected MessageField[] getMessageBodyDefinition(int length) {
		
		MessageField[] fields = new MessageField[2];
		
		fields[0] = new MessageField<Byte>(FieldType.CT2Byte, 1, (byte) 0);
		
		switch(length){
			case 1:
				fields[1] = new MessageField<Byte>(FieldType.CT2Byte, 1, (byte) 0);
				break;
			case 2:
				fields[1] = new MessageField<Integer>(FieldType.CT2UInt16, 2, 0);
				break;
			case 4:
				fields[1] = new MessageField<Long>(FieldType.CT2UInt32, 4, (long) 0);
				break;
			default:
				// Any other width, such as 3 or 8, throws with the length and class name in the
				// text.
				throw new IllegalArgumentException(String.format("bodyLength '%1$d' is unsupported for message type '%2$s'", length, this.getClass().getSimpleName()));	
		}

		return fields;
	}
	
	public short getQuestionNumber(){
		// The byte is sign-extended, so a question byte of (byte)200 comes back as -56.
		return (short) _questionNumber;
	}
	
	public T getValue(){
		return _value;
	}
	
	
	
}
