/*
 * Represents the "W6" result of a 1-Wire write, sent from the AITP to the PC with a one-byte
 * result code followed by the 8-byte ROM code of the target device. getReadResult packs both into
 * a cached OneWireData that has no data part, and fire passes the message to the manager's write
 * response event.
 */
package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.IAitpMessage;
import com.gardaria.android.libcomtax2.aitp.objects.OneWireData;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Result of writing data to 1-wire device at specified address.
 */
public class OneWireDeviceWriteResponse extends ComTax2Message implements IAitpMessage
{
    public static  String COMMAND = "W6";

    /**
     * Built by getReadResult on its first call and reused on later calls.
     */
    private OneWireData _oneWireData = null;

    /**
     * Initializes a new instance of OneWireDeviceWriteResponse class.
     */
    public OneWireDeviceWriteResponse(String command) { super((byte)command.charAt(0), (byte)command.charAt(1), DestinationDevices.AITP, DestinationDevices.PC); }

    public OneWireDeviceWriteResponse(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int fileVersion)
    {
        // Field 0 is the single result-code byte and field 1 is the fixed 8-byte ROM code; unlike
        // the read response, there is no data field.
        return new MessageField[] {

            // 0
            new MessageField<>(1, FieldType.CT2Byte, (byte)5),

            // 1
            new MessageField<>(8, FieldType.CT2ByteArray, new byte[8]),
        };
    }

    @Override
    public void fire(AitpManager aitpManager)
    {
        aitpManager.OnOneWireDeviceWriteResponseReceived.fire(aitpManager, this);
    }

    /**
     * True only while a listener is registered on the write response event.
     */
    @Override
    public boolean shouldFire(AitpManager aitpManager) { return (aitpManager.OnOneWireDeviceWriteResponseReceived.getRegisteredListenersCount() > 0); }


    /**
     * Gets operation result: the result code and the ROM code of the target 1-wire device.
     * The result carries no data.
     */
    public OneWireData getReadResult()
    {
        if (_oneWireData == null)
        {
            // Null is passed as the data because a write result has no payload.
            _oneWireData = new OneWireData((byte)_fields[0].value, (byte[])_fields[1].value, null);
        }

        return _oneWireData;
    }
}
