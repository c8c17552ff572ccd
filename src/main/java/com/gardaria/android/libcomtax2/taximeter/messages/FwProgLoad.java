/*
 * Builds one X7 firmware load message from the PC to the TAX device, carrying a chunk of image
 * data together with its offset and length.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class FwProgLoad extends ComTax2Message{

    public static String COMMAND = "X7";


    public FwProgLoad(int offset, int length, byte[] data) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        // Offset and length are stored exactly as passed and are not compared with data.length
        // here, so keeping the three consistent is up to the caller.
        this._fields[0].value = offset;
        this._fields[1].value = length;
        this._fields[2].value = data;
    }

    public FwProgLoad(ComTax2Message comTax2Message) {
        super(comTax2Message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength) {
        // Offset and length have fixed 4-byte sizes, while the data field is declared with 0, 0
        // and 16 * 1024 * 1024 = 16,777,216 as its numeric arguments.
        return new MessageField[] {
                new MessageField<Integer>(4, FieldType.CT2Int32, 0),   // Offset
                new MessageField<Integer>(4, FieldType.CT2Int32, 0),   // Length
                new MessageField<byte[]>(0, 0, 16 * 1024 * 1024, FieldType.CT2ByteArray, new byte[0]),   // Data
        };
    }
}
