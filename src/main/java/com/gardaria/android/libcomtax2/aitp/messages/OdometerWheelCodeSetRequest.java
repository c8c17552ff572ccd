/*
 * Builds the "WS" request from the PC to the AITP, carrying a single wheel code.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Odometer wheel code set request.
 */
public class OdometerWheelCodeSetRequest extends ComTax2Message
{
    public static  String COMMAND  = "WS";

    /** ctor. */
    public OdometerWheelCodeSetRequest(long wheelCode)
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);

        // Stored as a long because the field is an unsigned 32-bit value, and its range up to
        // 4294967295 does not fit in a Java int.
        _fields[0].value = wheelCode;
    }

    public OdometerWheelCodeSetRequest(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int fileVersion)
    {
        // The 0L default keeps the field's value a Long, matching what the constructor stores.
        return new MessageField[] {

            // 0
            new MessageField<>(FieldType.CT2UInt32, 4, 0L),
        };
    }
}
