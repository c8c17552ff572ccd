package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Request to read from 1-wire device at specified address.
 */
public class OneWireDeviceReadRequest extends ComTax2Message
{
    public static  String COMMAND = "W3";

    /**
     * Initializes a new instance of OneWireDeviceReadRequest class.
     * @param romCode 1-Wire device's ROM code.
     * @param sourceAddress Source address to read from.
     * @param dataLength Amount of bytes to read.
     */
    public OneWireDeviceReadRequest(byte[] romCode, int sourceAddress, int dataLength)
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);

        // Field 0 is declared 8 bytes, which is the length of one ROM code as produced by
        // OneWireDeviceListResponse.
        _fields[0].value = romCode;
        // Both the address and the length go into CT2UInt16 fields, so each is meant to fit 0 to
        // 65535.
        _fields[1].value = sourceAddress;
        _fields[2].value = dataLength;
    }

    public OneWireDeviceReadRequest(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int fileVersion)
    {
        // The order is ROM code, source address, then data length, and the getters and setters
        // below read fixed indices 0 to 2.
        return new MessageField[] {

            // 0
            new MessageField<>(8, FieldType.CT2ByteArray, new byte[8]),

            // 1
            new MessageField<>(2, FieldType.CT2UInt16, 0),

            // 2
            new MessageField<>(2, FieldType.CT2UInt16, 0),
        };
    }

    /** Gets ROM code of target 1-Wire device. */
    public byte[] getRomCode() { return (byte[])_fields[0].value; }

    /** Sets ROM code of target 1-Wire device. */
    public void setRomCode(byte[] romCode) { _fields[0].value = romCode; }

    /** Gets source address. */
    public int getSourceAddress() { return (int)_fields[1].value; }

    /** Sets source address. */
    public void setSourceAddress(int sourceAddress) { _fields[1].value = sourceAddress; }

    /** Gets data length. */
    public int getDataLength() { return (int)_fields[2].value; }

    /** Sets data length. */
    public void setDataLength(int length) { _fields[2].value = length; }
}
