/*
 * Builds the "TO" request from the PC to the AITP, carrying a trigger value and an enable flag.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Odometer trigger set request.
 */
public class OdometerTriggerSetRequest extends ComTax2Message
{
    public static  String COMMAND = "TO";

    /** ctor. */
    public OdometerTriggerSetRequest(int triggerValue, boolean enable)
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);

        // triggerValue is stored as an Integer in a two-byte unsigned field, and enable is stored
        // as a Boolean in a one-byte field.
        _fields[0].value = triggerValue;
        _fields[1].value = enable;
    }

    public OdometerTriggerSetRequest(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int fileVersion)
    {
        // Field 0 is an unsigned 16-bit value with an Integer default, matching the int the
        // constructor stores; field 1 is a one-byte boolean.
        return new MessageField[] {

            // 0
            new MessageField<>(FieldType.CT2UInt16, 2, 0),

            // 1
            new MessageField<>(FieldType.CT2Bool, 1, false),
        };
    }
}
