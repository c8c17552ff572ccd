/*
 * Builds the LX LED request from a LedCommand: a one-byte mask, ten bytes of per-LED commands and
 * a one-byte dimmer value, 12 body bytes in all. The first constructor fills the fields declared
 * in getMessageBodyDefinition by index, so their order there and the indexes used in the
 * constructor must stay in step.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.objects.LedCommand;

public class LedCommandRequest extends ComTax2Message {

    public static final String COMMAND = "LX";

    public LedCommandRequest(LedCommand ledCommand)
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);

        // The mask goes into the first one-byte field; the loop below then writes 10 / 2 = 5 LED
        // pairs, so LEDS needs at least five entries, with LED 2 filling bytes 4 and 5.
        _fields[0].value = ledCommand.getLedMask();

        // each LED takes two bytes: action, then time to live in seconds
        for (int i = 0; i < ((byte[])_fields[1].value).length / 2; i++) {
            ((byte[])_fields[1].value)[i*2] = ledCommand.LEDS[i].CommandAction;
            ((byte[])_fields[1].value)[i*2+1] = ledCommand.LEDS[i].CommandTimeToLiveSec;
        }

        // The dimmer value fills the last byte of the body.
        _fields[2].value = ledCommand.getLedDimmerValue();
    }

    public LedCommandRequest(ComTax2Message msg)
    {
        super(msg);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        return new MessageField[] {
                /* spare  */ new MessageField<>(1, FieldType.CT2Byte, 0),
                /* commands  */ new MessageField<>(10, FieldType.CT2ByteArray, new byte[10]),
                /* dimmer  */ new MessageField<>(1, FieldType.CT2Byte, 0)
        };
    }
}
