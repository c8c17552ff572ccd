/*
 * Builds the "IK" request from the PC to the taximeter carrying a payer ID and an ID number. The
 * constructor checks the ID, encodes it as ASCII into a zero-padded 17-byte array and writes both
 * values into the four-field body. The first and last body bytes keep their fixed defaults 'g' and
 * 'x'.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class TIMSavePairingInfoRequest extends ComTax2Message
{
    public static final String COMMAND = "IK";

    public TIMSavePairingInfoRequest(String payerId, long idNumber)
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // A limit of 16 chars means the 17-byte field always ends with at least one zero byte. For
        // example, "ABC" becomes A, B, C followed by 14 zeros.
        if(payerId == null || payerId.length() > 16)
        {
            throw new IllegalArgumentException("payer ID can't be null or with length greater then 16 chars");
        }

        // Characters outside ASCII are encoded as '?'.
        byte[] payerIdArray = payerId.getBytes(StandardCharsets.US_ASCII);
        //we preset all byte array with zeroes
        _fields[1].value = Arrays.copyOf(payerIdArray, 17);
        // The target field is a 4-byte unsigned integer (CT2UInt32).
        _fields[2].value = idNumber;
    }

    public TIMSavePairingInfoRequest(ComTax2Message msg)
    {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int length)
    {
        // Body of 1 + 17 + 4 + 1 = 23 bytes. The default 17-byte array is all zeros.
        return new MessageField[]{
                new MessageField<>(1, FieldType.CT2Byte, (byte)'g'),
                new MessageField<>(17, FieldType.CT2ByteArray, new byte[17]),
                new MessageField<>(4, FieldType.CT2UInt32, 0L),
                new MessageField<>(1, FieldType.CT2Byte, (byte)'x')
        };
    }
}
