/*
 * Builds the "X2" message from PC to taximeter carrying two 32-bit integers and a byte array. They
 * are taken in order from the key, address and data constructor arguments. The second constructor
 * wraps a received message.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

public class CanFwLoad extends ComTax2Message
{

    public static String COMMAND = "X2";
    private byte[] _canFW = null;

    public CanFwLoad(int key, int address, byte[] data)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        _fields[0].value = key;
        _fields[1].value = address;
        // The caller's array reference is stored as is, so changes the caller makes to it later
        // are visible in the field.
        _fields[2].value = data;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected MessageField[] getMessageBodyDefinition(int msgBodyLength)
    {
        return new MessageField[]{
                new MessageField<>(4, FieldType.CT2Int32, 0),
                new MessageField<>(4, FieldType.CT2Int32, 0),
                new MessageField<>(4, FieldType.CT2ByteArray, new byte[0]),
        };
    }

    public CanFwLoad(ComTax2Message msg)
    {
        super(msg);
    }

    public byte[] CanFw()
    {
        return _canFW;
    }
}
