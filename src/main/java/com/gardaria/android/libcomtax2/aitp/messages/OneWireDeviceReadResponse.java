package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.OneWireData;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Result of reading from 1-wire device at specified address.
 */
public class OneWireDeviceReadResponse extends ComTax2Message implements IAitpMessage
{
    public static String COMMAND    = "W4";

    private OneWireData _oneWireData = null;

    /**
     * Initializes a new instance of OneWireDeviceReadResponse class.
     */
    public OneWireDeviceReadResponse(String command) { super((byte)command.charAt(0), (byte)command.charAt(1), DestinationDevices.AITP, DestinationDevices.PC); }

    public OneWireDeviceReadResponse(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int fileVersion)
    {
        // Field 0 is one result byte, field 1 the 8-byte ROM code, and field 2 the data read,
        // which defaults to empty.
        return new MessageField[] {

            // 0
            new MessageField<>(1, FieldType.CT2Byte, (byte)5),

            // 1
            new MessageField<>(8, FieldType.CT2ByteArray, new byte[8]),

            // 2
            new MessageField<>(0, 0, 8192, FieldType.CT2ByteArray, new byte[0]),
        };
    }

    @Override
    public void fire(AitpManager aitpManager)
    {
        // Raised on OnOneWireDeviceReadResponseReceived, with the manager as sender.
        aitpManager.OnOneWireDeviceReadResponseReceived.fire(aitpManager, this);
    }

    /**
     * True only when at least one listener is registered for read responses.
     */
    @Override
    public boolean shouldFire(AitpManager aitpManager) { return (aitpManager.OnOneWireDeviceReadResponseReceived.getRegisteredListenersCount() > 0); }

    /**
     * Gets operation result.
     * First byte represents ResultCode message exchange result code.
     * In case of successful read, ROM code of target 1-wire device would be stored
     * at bytes 1 through 8, and data read from the device will follow starting with
     * byte 9.
     */
    public OneWireData getReadResult()
    {
        if (_oneWireData == null)
        {
            // The object is built once from the three fields, so a later change to them is not
            // seen here.
            _oneWireData = new OneWireData((byte)_fields[0].value, (byte[])_fields[1].value, (byte[])_fields[2].value);
        }

        return _oneWireData;
    }
}
