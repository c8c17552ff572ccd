package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Builds the "LX" request, sent with the PC and AITP device arguments, that sets keyboard LED
 * status flags and LED patterns. The constructor stores the flags in the first field. It then
 * interleaves the first five bytes of the two pattern arrays into a ten-byte array for the second
 * field. getMessageBodyDefinition gives the matching one-byte plus ten-byte layout.
 */
public class KeyboardLEDStatusSetRequest extends ComTax2Message {
    public static String COMMAND = "LX";

    public KeyboardLEDStatusSetRequest(
            short statusFlags,   // flags to be set
            byte[] XONE_GPS_LedPatterns, // first five bytes are used
            byte[] XONEMDT_GPS_LedPatterns // first five bytes are used
        )
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);

        // Both pattern arrays need at least five elements or an ArrayIndexOutOfBoundsException
        // follows, and any later elements are ignored. Example: {a0..a4} and {b0..b4} become a0 b0
        // a1 b1 a2 b2 a3 b3 a4 b4.
        _fields[0].value = statusFlags;
        // Patterns of both arrays are interleaved
        _fields[1].value = new byte[10];
        ((byte[])_fields[1].value)[0] = XONE_GPS_LedPatterns[0];
        ((byte[])_fields[1].value)[1] = XONEMDT_GPS_LedPatterns[0];
        ((byte[])_fields[1].value)[2] = XONE_GPS_LedPatterns[1];
        ((byte[])_fields[1].value)[3] = XONEMDT_GPS_LedPatterns[1];
        ((byte[])_fields[1].value)[4] = XONE_GPS_LedPatterns[2];
        ((byte[])_fields[1].value)[5] = XONEMDT_GPS_LedPatterns[2];
        ((byte[])_fields[1].value)[6] = XONE_GPS_LedPatterns[3];
        ((byte[])_fields[1].value)[7] = XONEMDT_GPS_LedPatterns[3];
        ((byte[])_fields[1].value)[8] = XONE_GPS_LedPatterns[4];
        ((byte[])_fields[1].value)[9] = XONEMDT_GPS_LedPatterns[4];


    }
    /**
     * Wraps a received generic message without touching its fields.
     */
    public KeyboardLEDStatusSetRequest(ComTax2Message message)  { super(message); }
    @Override
    protected MessageField[] getMessageBodyDefinition(int index) {
        // Declares an eleven-byte body: the flags byte at offset 0 and the ten pattern bytes from
        // offset 1.
        MessageField[] result = new MessageField[2];

        // Status flag(s) that are intended to be set.
        // Size: 1 byte
        result[0] = new MessageField(FieldType.CT2Byte, 1, (byte)0);

        // LED pattern sequential ordering
        // Size: 10 bytes
        result[1] = new MessageField(FieldType.CT2ByteArray, 10, new byte[0]);

        return result;
    }


}
