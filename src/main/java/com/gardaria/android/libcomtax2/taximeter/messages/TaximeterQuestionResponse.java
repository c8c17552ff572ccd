/*
 * Describes the TQ message body and turns it into a TaximeterQuestion on demand. The no-argument
 * constructor passes the two command characters as bytes, with TAX then PC as devices, and the
 * second hands an existing message to the base class. getMessageBodyDefinition lays out an
 * eight-byte body: two 16-bit unsigned fields and one 32-bit unsigned field. fire and shouldFire
 * both use the manager's OnTaximeterQuestionResponseReceived event.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterQuestion;

public class TaximeterQuestionResponse extends ComTax2Message implements ITaximeterMessage {
	public static final String COMMAND = "TQ";

	private TaximeterQuestion _taxQuestion;
	
	public TaximeterQuestionResponse() {
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
	}
	
	public TaximeterQuestionResponse(ComTax2Message msg) {
		super(msg);
	}
	
	@Override
	protected MessageField[] getMessageBodyDefinition(int bodyLen) {
		return new MessageField[]{
				new MessageField(2, FieldType.CT2UInt16, 0),
				new MessageField(2, FieldType.CT2UInt16, 0),
				new MessageField(4, FieldType.CT2UInt32, 0L),
		};
	}
	@Override
	public void fire(TaximeterManager mgr) {
		mgr.OnTaximeterQuestionResponseReceived.fire(mgr, this);
	}
	@Override
	public boolean shouldFire(TaximeterManager mgr) {
		return mgr.OnTaximeterQuestionResponseReceived.getRegisteredListenersCount() > 0;
	}
	/**
	 * Builds the question from the parsed fields on the first call and caches it, so later calls
	 * return the same object.
	 */
	public TaximeterQuestion getTaximeterQuestion() {
	    if (_taxQuestion == null) {
	        _taxQuestion = TaximeterQuestion.fromTaximeterQuestionResponse(_fields);
	    }
	    return _taxQuestion;
	}
}
