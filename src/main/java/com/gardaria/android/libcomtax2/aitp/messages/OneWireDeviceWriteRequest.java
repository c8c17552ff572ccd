package com.gardaria.android.libcomtax2.aitp.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Request to write data to 1-wire device at specified address.
 */
public class OneWireDeviceWriteRequest extends ComTax2Message
{
    public static  String COMMAND = "W5";

    /**
     * Initializes a new instance of OneWireDeviceWriteRequest class.
     * @param romCode 1-Wire device's ROM code.
     * @param startAddress Target address of data to write.
     * @param buffer Buffer containing data to write.
     */
    public OneWireDeviceWriteRequest(byte[] romCode, int startAddress, byte[] buffer)
    {
        super((byte)COMMAND.charAt(0), (byte)COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.AITP);

        // Field 0 is declared 8 bytes, which holds one ROM code.
        _fields[0].value = romCode;
        // This is a CT2UInt16 field, so startAddress is meant to fit 0 to 65535.
        _fields[1].value = startAddress;
        _fields[2].value = buffer;
    }

    public OneWireDeviceWriteRequest(ComTax2Message baseMessage) { super(baseMessage); }

    @Override
    protected MessageField[] getMessageBodyDefinition(int fileVersion)
    {
        // The order is ROM code, start address, then data, and the accessors use fixed indices.
        // The 0x2000 on the data field equals 8192, the figure also used for the read response's
        // data field.
        return new MessageField[] {

            // 0
            new MessageField<>(8, FieldType.CT2ByteArray, new byte[8]),

            // 1
            new MessageField<>(2, FieldType.CT2UInt16, 0),

            // 2
            new MessageField<>(1, 1, 0x2000, FieldType.CT2ByteArray, new byte[1]),
        };
    }

    /** Gets ROM code of target 1-Wire device. */
    public byte[] getRomCode() { return (byte[])_fields[0].value; }

    /** Sets ROM code of target 1-Wire device. */
    public void setRomCode(byte[] romCode) { _fields[0].value = romCode; }

    /** Gets target data address. */
    public int getStartAddress() { return (int)_fields[1].value; }

    /** Sets target data address. */
    public void setStartAddress(int startAddress) { _fields[1].value = startAddress; }

    /** Gets data to write. */
    public byte[] getData() { return (byte[])_fields[2].value; }

    /** Sets data to write. */
    public void setData(byte[] data) { _fields[2].value = data; }
}
