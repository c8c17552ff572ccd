/*
 * Builds the "CC" message from PC to taximeter with a 20-byte body. The constructor fills that
 * body with ASCII '0' characters.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class ChangePaymentModeCashRequest extends ComTax2Message
{
	public static final String COMMAND = "CC";
	
	public ChangePaymentModeCashRequest()
	{
		super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
	
		// The loop writes into the array already held by field 0, turning the new byte[20] default
		// into twenty '0' bytes rather than zero bytes.
		for (int i = 0; i < ((byte[])_fields[0].value).length; i++)
		{
			((byte[])_fields[0].value)[i] = (byte)'0'; 
		}
	}

    @SuppressWarnings("unchecked")
	protected MessageField[] getMessageBodyDefinition(int msgBodyLength)
    {
    	return new MessageField[]
    	{
    		new MessageField<>(20, FieldType.CT2ByteArray, new byte[20]),
    	};
    	
    }

    public ChangePaymentModeCashRequest(ComTax2Message msg)
    {
        super(msg);
    }
}
