package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Builds the "IR" request, using the PC and AITP device arguments, in two forms. The no-argument
 * constructor produces a message with no body. The two-byte constructor fills an input mask and an
 * output mask. getMessageBodyDefinition picks the matching layout from the length it is given.
 */
public class IOStatusRequest extends ComTax2Message {
    public static String COMMAND = "IR";

    public IOStatusRequest() {
        // Passes 0 where the mask constructor passes 2, matching the empty case of the body
        // definition below.
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), 0 ,DestinationDevices.PC, DestinationDevices.AITP);
    }

    public IOStatusRequest(byte inputMask, byte outputMask) {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), 2 ,DestinationDevices.PC, DestinationDevices.AITP);
        // Both masks are written by index, so this form needs the two-field layout from the
        // default case.
        _fields[0].value = inputMask;
        _fields[1].value = outputMask;
    }

    public IOStatusRequest(ComTax2Message message)  { super(message); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int bodyLength) {
        MessageField[] result;
        // Zero gives an empty body. Any other length, not only 2, gives the two one-byte mask
        // fields.
        switch (bodyLength) {
            case 0:
                // If this message is constructed "empty", no settings for field object allowed.
                result = new MessageField[] { };
                break;
            default:
                // Needed, if setting value for field object required.
                result = new MessageField[] {
                        new MessageField(FieldType.CT2Byte, 1, (byte)0),//input mask
                        new MessageField(FieldType.CT2Byte, 1, (byte)0)//output mask
                };
                break;
        }
        return result;
    }
}
