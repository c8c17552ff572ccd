/*
 * Decodes the "PO" message: its one-byte flag field is tested bit by bit. The first set bit picks
 * the PrinterStatus sent to the spooler status listeners, and PrinterOutOfLine is sent when no
 * tested bit is set or no field exists.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.android.libcomtax2.taximeter.objects.PrinterStatus;
import com.gardaria.protocols.Utils.FlagContainerByte;

public class PrinterStatus_PO extends PrinterStatusBase
{
    public final static String COMMAND = "PO";

    @Override
    protected MessageField[] getMessageBodyDefinition(int dataLength)
    {
        // The body is a single one-byte flag field.
        return new MessageField[]{new MessageField<>(1, FieldType.CT2Byte, (byte) 0)};
    }

    protected PrinterStatus_PO(String command)
    {
        super(command);
    }

    public PrinterStatus_PO(ComTax2Message message)
    {
        super(message);
    }

    @Override
    public void fire(TaximeterManager tm)
    {
        // This is the result when no tested bit is set, for example a flag byte of 0x00, or 0x08,
        // whose only set bit is bit 3, which is never tested.
        PrinterStatus status = PrinterStatus.PrinterOutOfLine;
        if(_fields == null || _fields.length == 0)
        {
            status = PrinterStatus.PrinterOutOfLine;
        }
        else
        {
            // The field value must be a boxed Byte for this cast to succeed.
            FlagContainerByte f = new FlagContainerByte(((Byte)_fields[0].value).byteValue());
            // The checks run on bits 0, 1, 2 and 4 in that order and stop at the first hit, so
            // 0x06 (bits 1 and 2) reports PoweredOff, not PaperLeverIsOpen.
            if(f.FlagCheck((byte)(1)))
                status = PrinterStatus.MissingPaper;
            else if(f.FlagCheck((byte)(1<<1)))
                status = PrinterStatus.PoweredOff;
            else if(f.FlagCheck((byte)(1<<2)))
                status = PrinterStatus.PaperLeverIsOpen;
            else if(f.FlagCheck((byte)(1<<4)))
                status = PrinterStatus.PrinterNotAswering;
        }
        tm.OnPrinterSpoolerStatusReceived.fire(tm, status);
    }

}
