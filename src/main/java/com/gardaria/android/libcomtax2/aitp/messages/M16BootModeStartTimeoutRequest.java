package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class M16BootModeStartTimeoutRequest extends ComTax2Message {
    public static String COMMAND = "BS";

    public M16BootModeStartTimeoutRequest( byte timerValueSeconds //Used to set the timeout timer for entering the M16 execution mode from the boot mode
        )
    {
        // getMessageBodyDefinition ignores the index, so the 2 here still yields the single
        // timeout field.
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), 2, DestinationDevices.PC, DestinationDevices.AITP);

        // Seconds fit one signed byte, so values above 127 arrive as negative bytes. For example,
        // (byte)200 is -56.
        _fields[0].value = timerValueSeconds;
    }
    public M16BootModeStartTimeoutRequest(ComTax2Message message)  { super(message); }
    @Override
    protected MessageField[] getMessageBodyDefinition(int index) {
        MessageField[] result = new MessageField[1];
        // Byte offset: 0
        // Timeout value, sec.
        // Size: 1 byte
        result[0] = new MessageField(FieldType.CT2Byte, 1, (byte)0);
        return result;
    }
}
