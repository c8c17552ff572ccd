/*
 * Builds the "Q4" message sent from PC to taximeter, holding a one-byte code followed by a byte
 * array of ASCII text. The first constructor fills the two body fields in the order given by
 * getMessageBodyDefinition, and the second wraps an already received message.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

import java.nio.charset.StandardCharsets;

public class AdditionalDisplayMessageRequest extends ComTax2Message
{

    public static final String COMMAND = "Q4";

    public AdditionalDisplayMessageRequest(byte code, String str)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // Field indices follow the body definition: 0 is the one-byte code and 1 is the text.
        _fields[0].value = code;
        // A null string becomes an empty array, so the text field never holds null from this
        // constructor.
        _fields[1].value = (str == null) ? new byte[0] : str.getBytes(StandardCharsets.US_ASCII);
    }

    public AdditionalDisplayMessageRequest(ComTax2Message msg)
    {
        super(msg);
    }

    @SuppressWarnings("unchecked")
    protected MessageField[] getMessageBodyDefinition(int bodyLength)
    {
        return new MessageField[]
                {
                        new MessageField<>(1, FieldType.CT2Byte, (byte) 0),
                        new MessageField<>(0, 0, 12, FieldType.CT2ByteArray, new byte[0]),
                };

    }

}
