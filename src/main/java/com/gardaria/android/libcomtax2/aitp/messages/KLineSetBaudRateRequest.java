package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Builds the "K6" request, which is sent with the PC and AITP device arguments and carries a
 * requested K-Line baud rate as one unsigned 32-bit field.
 */
public class KLineSetBaudRateRequest extends ComTax2Message {
    public static String COMMAND = "K6";

    public KLineSetBaudRateRequest(long baudRate) {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);

        // A long holds the full unsigned 32-bit range that an int cannot; for example, 115200 is
        // stored as 115200L.
        _fields[0].value = baudRate;
    }
    public KLineSetBaudRateRequest(ComTax2Message message)  { super(message); }
    @Override
    protected MessageField[] getMessageBodyDefinition(int index) {
        // A single four-byte CT2UInt32 field with a long default of 0L, which is the slot the
        // constructor overwrites.
        MessageField[] result = new MessageField[1];
        // Byte offset: 0
        // Requested K-Line baud rate.
        // Size: 4 bytes
        result[0] = new MessageField(FieldType.CT2UInt32, 4, 0L);
        return result;
    }


}
