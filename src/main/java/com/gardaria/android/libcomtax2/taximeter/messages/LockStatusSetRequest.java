/*
 * Builds the V4 request that carries a 32-byte encrypted payload as its only body field. The
 * constructor rejects any other length so that the payload matches the fixed field width.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class LockStatusSetRequest extends ComTax2Message {
    public static final String COMMAND = "V4";

    public LockStatusSetRequest(byte[] encryptedData) {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);

        // A null array fails here with a NullPointerException; a 16- or 33-byte array throws
        // IllegalArgumentException before anything is stored.
        if (encryptedData.length != 32)
            throw new IllegalArgumentException("encryptedData array must be exactly 32 bytes");

        // The caller's array is stored as it is, not copied.
        _fields[0].value = encryptedData;
    }

    public LockStatusSetRequest(ComTax2Message msg) {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        return new MessageField[] {
                /* encryptedData  */ new MessageField<>(32, FieldType.CT2ByteArray, new byte[32]),
        };
    }
}
