/*
 * Wraps the taximeter's "SD" reply, whose whole body is file contents. It exposes those bytes
 * through getFileData and passes the message to OnFileDataResponseReceived listeners.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;

public class FileDataResponse extends ComTax2Message implements ITaximeterMessage
{
    public final static String COMMAND = "SD";

    public FileDataResponse()
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.TAX, DestinationDevices.PC);
    }
    public FileDataResponse(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int aHeaderSize)
    {
        // One byte-array field of 0 to 65536 bytes; an empty body is allowed, and the default is a
        // zero-length array.
        return new MessageField[] {
                new MessageField(0, 0, 65536, FieldType.CT2ByteArray, new byte[0]) // file data
        };
    }

    public byte[] getFileData()
    {
        // The cast returns the array held in the field itself, so a caller that changes it changes
        // the message's data.
        return (byte[]) _fields[0].value;
    }

    @Override
    public void fire(TaximeterManager taximeterManager)
    {
        taximeterManager.OnFileDataResponseReceived.fire(taximeterManager, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager taximeterManager)
    {
        // Returns true only while at least one listener is registered for file data.
        return taximeterManager.OnFileDataResponseReceived.getRegisteredListenersCount() > 0;
    }
}
