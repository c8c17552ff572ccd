/*
 * Builds the X8 message from the PC to the TAX device that starts firmware programming. It sends
 * the image length, a 16-bit checksum and a ferNum value, and three accessors read them back.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class FwProgStart extends ComTax2Message {
    public static String COMMAND = "X8";

    public FwProgStart(int length, short checksum, int ferNum) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // Positions 0, 1 and 2 are the same ones that Length, Crc16 and FerNum read, so the
        // declared field order must stay 4-byte, 2-byte, 4-byte.
        _fields[0].value = length;
        _fields[1].value = checksum;
        _fields[2].value = ferNum;
    }

    public FwProgStart(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength) {
        return new MessageField[] {
                new MessageField<>(FieldType.CT2Int32, 4, 0),
                new MessageField<>(FieldType.CT2Int16, 2, (short)0),
                new MessageField<>(FieldType.CT2Int32, 4, 0),
        };
    }

    /**
     * The casts unbox the stored values; for objects built by the first constructor this works
     * because it stores an int, a short and an int.
     */
    public  int Length() {
        return (int)_fields[0].value;
    };
    public short Crc16() {return (short)_fields[1].value;};
    public int FerNum() {return  (int)_fields[2].value;};
}
