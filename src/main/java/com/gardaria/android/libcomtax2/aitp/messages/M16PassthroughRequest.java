/*
 * Builds the "TH" request that goes from the PC to the AITP, carrying an M16 command byte and a
 * byte-array body; the second constructor wraps a base message that has already been parsed.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * M16 passthrough request.
 */
public class M16PassthroughRequest extends ComTax2Message
{
    public static String COMMAND    = "TH";

    /**
     * Initializes a new instance of M16PassthroughRequest
     * @param m16Command M16 command code.
     * @param body Message body.
     */
    public M16PassthroughRequest(byte m16Command, byte[] body)
    {
        // The first two characters of COMMAND become the two command bytes. PC and AITP are passed
        // in the same order as every other request here.
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);

        // Indexes 0 and 1 follow the order of the entries in getMessageBodyDefinition, so the
        // command byte and the body must stay in those positions.
        _fields[0].value = m16Command;
        _fields[1].value = body;
    }

    public M16PassthroughRequest(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int fileVersion)
    {
        return new MessageField[] {

            /* 0 */     new MessageField<>(1, FieldType.CT2Byte, (byte)0),
            /* 1 */     new MessageField<>(1, 1, 256, FieldType.CT2ByteArray, new byte[1]),
        };
    }
}
