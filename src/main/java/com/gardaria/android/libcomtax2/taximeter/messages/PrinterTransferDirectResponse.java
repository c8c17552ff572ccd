/*
 * Represents the "WP" reply carried with the TAX then PC device codes. Its body is one byte array,
 * and when dispatched it hands itself to the OnPrinterTransferDirectResponseReceived listeners,
 * who read the bytes through getResultData.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.ITaximeterMessage;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;

public class PrinterTransferDirectResponse extends ComTax2Message implements ITaximeterMessage
{
    public static final String COMMAND = "WP";

    public PrinterTransferDirectResponse()
    {
        // The device order is the reverse of PrinterTransferDirect, which tells the two "WP"
        // classes apart by direction.
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.TAX, DestinationDevices.PC);
    }

    public PrinterTransferDirectResponse(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int dataLength)
    {
        // 0x0200 == 512 max bytes
        return new MessageField[]{new MessageField<byte[]>(0, 0, 0x0200, FieldType.CT2ByteArray, new byte[]{})};
    }

    @Override
    public void fire(TaximeterManager tm)
    {
        tm.OnPrinterTransferDirectResponseReceived.fire(tm, this);
    }

    @Override
    public boolean shouldFire(TaximeterManager tm)
    {
        // Dispatch is worthwhile only when at least one listener is registered.
        return tm.OnPrinterTransferDirectResponseReceived.getRegisteredListenersCount() > 0;
    }

    public byte[] getResultData()
    {
        // Returns the array held in the field as it is, with no copy, so changes by the caller
        // show in the message.
        return (byte[])_fields[0].value;
    }

}
