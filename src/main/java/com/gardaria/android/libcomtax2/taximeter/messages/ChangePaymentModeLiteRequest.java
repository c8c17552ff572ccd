/*
 * Builds the "PP" message from PC to taximeter with four single-byte fields. They are set from the
 * payment mode and the three state arguments.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class ChangePaymentModeLiteRequest extends ComTax2Message
{
	public static final String COMMAND = "PP";
	
	public ChangePaymentModeLiteRequest(byte paymentMode, byte state1, byte state2, byte state3)
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
		
		// The byte arguments replace the Integer defaults, so after construction all four fields
		// hold Bytes.
		_fields[0].value = paymentMode;
		_fields[1].value = state1;
		_fields[2].value = state2;		
		_fields[3].value = state3;		
	}

    @SuppressWarnings("unchecked")
	protected MessageField[] getMessageBodyDefinition(int bodyLength)
    {
    	return new MessageField[]
    	{
    		new MessageField<>(1, FieldType.CT2Byte, (int)'H'),
    	  	new MessageField<>(1, FieldType.CT2Byte, 0),
    	  	new MessageField<>(1, FieldType.CT2Byte, 0),
    	  	new MessageField<>(1, FieldType.CT2Byte, 0),
    	};
    	
    }

    public ChangePaymentModeLiteRequest(ComTax2Message msg)
    {
        super(msg);
    }
}
