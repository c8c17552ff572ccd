/*
 * Builds the "XD" request that asks the taximeter for a file's data, with one body byte naming the
 * file type taken from TransferFileTypes.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.objects.TransferFileTypes;

public class FileDataRequest extends ComTax2Message
{
    public final static String COMMAND = "XD";

    public FileDataRequest(TransferFileTypes dataSelection)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1),
                DestinationDevices.PC, DestinationDevices.TAX);

        // getValue supplies the byte that is sent; a null dataSelection throws
        // NullPointerException here.
        _fields[0].value = dataSelection.getValue();
    }
    public FileDataRequest(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int aProtocolVersion)
    {
        // Until a value is assigned, the selector defaults to the Tariffs file type.
        return new MessageField[] {
                new MessageField<>(1, FieldType.CT2Byte, TransferFileTypes.Tariffs.getValue())   // Which file data to receive
        };
    }
}
