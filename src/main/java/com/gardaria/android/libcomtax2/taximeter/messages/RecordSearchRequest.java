/*
 * Builds the "B5" request: nine fields in fixed order, namely a month selector, two forms of the
 * record number, a record count, and a day, month, year, hour and minute taken from a Calendar.
 * The body adds up to 11 bytes, eight single bytes plus one three-byte number.
 */
package com.gardaria.android.libcomtax2.taximeter.messages;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libcomtax2.serialization.FieldType;

import java.util.Calendar;

public class RecordSearchRequest extends ComTax2Message
{
    public static String COMMAND = "B5";

    /**
     * cal must be non-null; only its day, month, year, hour and minute are sent, and seconds are
     * dropped.
     */
    public RecordSearchRequest(byte month,
                               byte recNumber_L,
                               int recNumber,
                               int recCount,
                               Calendar cal)
    {
        super((byte) COMMAND.charAt(0), (byte) COMMAND.charAt(1), DestinationDevices.PC, DestinationDevices.TAX);
        _fields[0].value = month;
        _fields[1].value = recNumber_L;
        _fields[2].value = recNumber;
        _fields[3].value = recCount;
        _fields[4].value = (byte) cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so January (0) is sent as 1.
        _fields[5].value = (byte) (cal.get(Calendar.MONTH) + 1);
        // The year is sent as an offset from 2000: a YEAR of 2000+n becomes the byte n.
        _fields[6].value = (byte) (cal.get(Calendar.YEAR) - 2000);
        // HOUR_OF_DAY gives the 0 to 23 clock rather than the 12-hour HOUR field.
        _fields[7].value = (byte) cal.get(Calendar.HOUR_OF_DAY);
        _fields[8].value = (byte) cal.get(Calendar.MINUTE);
    }

    public RecordSearchRequest(ComTax2Message message)
    {
        super(message);
    }

    @Override
    protected MessageField[] getMessageBodyDefinition(int dataLength)
    {
        // The positions here are the indexes the constructor writes to, so reordering fields must
        // change both places together.
        return new MessageField[]{ // BYTE - month selector
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0),
                // BYTE - record number (Low byte of the record number)
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0),
                // UINT24 - record number
                new MessageField<Byte>(3, FieldType.CT2UInt24, (byte) 0),
                // BYTE - count of records
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0),
                // BYTE - day
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0),
                // BYTE - month
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0),
                // BYTE - year  - prefix 2000
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0),
                // BYTE - hour
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0),
                // BYTE - minutes
                new MessageField<Byte>(1, FieldType.CT2Byte, (byte) 0)};
    }
}
