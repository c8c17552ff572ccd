/*
 * Builds the "OF" command that the PC sends to the taximeter; it carries one mode value, which the
 * constructor stores in the only body field.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;

import static com.gardaria.android.libcomtax2.serialization.FieldType.*;

public class TaximeterOnOff extends ComTax2Message  {

    public static final String COMMAND = "OF";

    public TaximeterOnOff(byte forecastMode) {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);

        // _fields must already exist from the base constructor; the byte is stored boxed as a
        // Byte.
        _fields[0].value = forecastMode;
    }

    public TaximeterOnOff(ComTax2Message message){
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        // The body holds only this field, and it is declared 2 bytes wide.
        return new MessageField[]{
                new MessageField<>(2, CT2Byte, 0),
        };
    }
}
